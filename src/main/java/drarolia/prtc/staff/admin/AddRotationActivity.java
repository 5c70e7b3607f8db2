/*
 * Lets a staff user build a new bus rotation for a depot by choosing a route, source stop,
 * departure time, destination and night halt from server-backed cascading spinners, then
 * submitting it with a required remark. onCreate stores the rotation number from the launching
 * intent, reads the depot id from the login preferences and requests the route list. Choosing a
 * route fetches its sources and assigned kilometres, and choosing a source fetches the departure,
 * destination and night-halt lists. The choices are kept in String fields that the remark dialog
 * behind the Update button reads when it calls addRotation, and a successful save sets
 * ManageRotationFragmentStaff.flag and closes the activity.
 */
package drarolia.prtc.staff.admin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.adminfragments.ManageRotationFragmentStaff;
import drarolia.prtc.staff.response.DeleteRotationResponse;
import drarolia.prtc.staff.response.DeptTime;
import drarolia.prtc.staff.response.Destination;
import drarolia.prtc.staff.response.NightHault;
import drarolia.prtc.staff.response.RemarkListingPojo;
import drarolia.prtc.staff.response.RemarksListing;
import drarolia.prtc.staff.response.RouteNo;
import drarolia.prtc.staff.response.RouteSourceListResponse;
import drarolia.prtc.staff.response.RoutenoListResponse;
import drarolia.prtc.staff.response.RoutenoSrcListing;
import drarolia.prtc.staff.response.SourceDetailListResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddRotationActivity extends AppCompatActivity {
    private MySearchableSpinner spinnerRouteNumber, spinnerSource, spinnerDep, spinnerDestination, spinnerNightHalt;
    /**
     * Route choices with the "Select Route" placeholder at index 0, so a route spinner position is
     * also an index into this list.
     */
    private List<RouteNo> list;
    /**
     * Source choices for the current route, with a placeholder at index 0 whose stop id is "0";
     * the source listener never stores that id.
     */
    private List<RoutenoSrcListing> slist;
    /**
     * Departure, destination and night-halt lists have no placeholder, so spinner position i is
     * element i; they stay null until a route is picked or source details arrive.
     */
    private List<DeptTime> dept_time_list;
    private List<Destination> destination_list;
    private List<NightHault> night_hault_list;
    private SharedPreferences sharedprefs;
    private SharedPreferences.Editor editor;
    private EditText assignedKms;
    private ProgressDialog pDialog;
    /**
     * Selection state read at submit time; each value stays "" until its spinner listener sets it,
     * and that "" is what gets sent if nothing was chosen.
     */
    private String rotation_number = "", depot_id = "", route_no = "", src_stop_id = "", dest_id = "", night_halt_id = "", dept_time = "", remarks = "";
    private Button Update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rotation);
        // getStringExtra returns null when the caller passes no "rotation_number" extra, and that
        // null is then stored and sent as is.
        rotation_number = getIntent().getStringExtra("rotation_number");
        pDialog = K.createProgressDialog(this);
        // Dismissing the new dialog at once leaves it hidden until one of the fetch methods calls
        // show.
        pDialog.dismiss();
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        editor.putString("rotation_number", rotation_number);
        // commit writes the preference synchronously on the main thread, unlike apply.
        editor.commit();

        // Defaults to "" when no depot id was stored at login; the value goes to both the
        // source-detail request and the add request.
        depot_id = sharedprefs.getString("depot_id", "");

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which finishes with result code 2.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Add new rotation");
        Update = findViewById(R.id.update);
        Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update never submits directly; the remark dialog's OK button is the only caller
                // of addRotation.
                showDialog(AddRotationActivity.this, "Please Enter Remark.");

            }
        });
        // Listeners are attached before the route request, so when its adapter is set the
        // automatic first selection lands on the placeholder and is ignored.
        initViews();
        getRouteNumbers();

    }

    /**
     * Binds the form views and gives each spinner a listener that maps its position straight to an
     * index in the matching list field.
     */
    private void initViews() {
        assignedKms = findViewById(R.id.assigned_kms);
        spinnerRouteNumber = findViewById(R.id.spinner_route_number);
        spinnerRouteNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the "Select Route" placeholder added in getRouteNumbers. Picking it
                // leaves route_no and the dependent spinners as they were.
                if (!list.get(pos).getRoute_no().equalsIgnoreCase("Select Route")) {
                    // route_no is read later by getSourceDetail and by the submit in showDialog.
                    route_no = list.get(pos).getRoute_no();
                    spinnerRouteNumber.setTitle(route_no);
                    // A new route clears the dependent spinners until its source is chosen
                    dept_time_list = new ArrayList<>();
                    destination_list = new ArrayList<>();
                    night_hault_list = new ArrayList<>();

                    // The three lists were just emptied, so these loops build zero-length arrays
                    // and the adapters below show empty spinners until getSourceDetail refills
                    // them.
                    String[] dept_time_list_code = new String[dept_time_list.size()];

                    for (int i = 0; i < dept_time_list.size(); i++) {
                        dept_time_list_code[i] = dept_time_list.get(i).getTime();
                    }

                    ArrayAdapter aa1 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, dept_time_list_code);
                    aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerDep.setAdapter(aa1);

                    String[] destination_list_code = new String[destination_list.size()];

                    for (int i = 0; i < destination_list.size(); i++) {
                        destination_list_code[i] = destination_list.get(i).getName();
                    }

                    ArrayAdapter aa2 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, destination_list_code);
                    aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerDestination.setAdapter(aa2);

                    String[] night_hault_list_code = new String[night_hault_list.size()];

                    for (int i = 0; i < night_hault_list.size(); i++) {
                        night_hault_list_code[i] = night_hault_list.get(i).getName();

                    }
                    ArrayAdapter aa3 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, night_hault_list_code);
                    aa3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerNightHalt.setAdapter(aa3);

                    // getSource rebuilds the source spinner and also fills the assigned-kms field
                    // for this route.
                    getSource(route_no);

                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinnerSource = findViewById(R.id.spinner_source);
        spinnerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (!slist.get(pos).getSrc_name().equalsIgnoreCase("Select Source")) {
                    src_stop_id = slist.get(pos).getSrc_stop_id();
                    spinnerSource.setTitle(slist.get(pos).getSrc_name());

                    // Uses the route_no field set by the route listener; the response replaces the
                    // three dependent lists and spinners.
                    getSourceDetail(route_no, depot_id, slist.get(pos).getSrc_stop_id());
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
                src_stop_id = "";
            }
        });

        spinnerDep = findViewById(R.id.spinner_dep);
        spinnerDep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // With no placeholder, setting a non-empty adapter selects position 0 straight
                // away, so the first departure time is stored without the user touching this
                // spinner.
                dept_time = dept_time_list.get(pos).getTime();

                spinnerDep.setTitle(dept_time);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                dept_time = "";
            }
        });


        spinnerDestination = findViewById(R.id.spinner_destination);
        spinnerDestination.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The id is what gets submitted; only the name is shown as the title.
                dest_id = destination_list.get(pos).getId();
                spinnerDestination.setTitle(destination_list.get(pos).getName());

            }

            public void onNothingSelected(AdapterView<?> arg0) {
                dest_id = "";
            }
        });

        spinnerNightHalt = findViewById(R.id.spinner_night_halt);
        spinnerNightHalt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the night-halt id from the same position in night_hault_list.
                night_halt_id = night_hault_list.get(pos).getId();

                spinnerNightHalt.setTitle(night_halt_id);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                night_halt_id = "";
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Result code 2 with an empty intent is returned only for the up arrow.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            setResult(2, intent);
            finish();//finishing activity
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The system back button takes the default path, so the caller gets RESULT_CANCELED rather
        // than 2.
        super.onBackPressed();
    }

    /**
     * Fetches all route numbers and rebuilds the route spinner; Retrofit on Android runs these
     * callbacks on the main thread, so views can be touched directly.
     */
    private void getRouteNumbers() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(AddRotationActivity.this).create(ApiHolder.class);
        Call<RoutenoListResponse> call = apiHolder.getRouteno_List();
        call.enqueue(new Callback<RoutenoListResponse>() {
            @Override
            public void onResponse(Call<RoutenoListResponse> call, Response<RoutenoListResponse> response) {
                try {
                    // A null body, as on an HTTP error status, throws here and ends up in the
                    // outer catch, which only dismisses the progress dialog.
                    if (response.body().getType() == 1) {

                        list = new ArrayList<>();
                        RouteNo s = new RouteNo();
                        s.setRoute_no("Select Route");
                        // Example: server routes [R1, R2] give [Select Route, R1, R2], so spinner
                        // position 2 selects R2.
                        list.add(0, s);
                        // addAll throws if the server list is null; that happens outside the inner
                        // try, so the outer catch handles it without a "No data" toast.
                        list.addAll(response.body().getRoute_no_list());

                        try {
                            String[] route_no_code = new String[list.size()];

                            for (int i = 0; i < list.size(); i++) {
                                route_no_code[i] = list.get(i).getRoute_no();
                            }

                            ArrayAdapter aa1 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, route_no_code);
                            aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerRouteNumber.setAdapter(aa1);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                            try {
                                Toast.makeText(AddRotationActivity.this, "No data", Toast.LENGTH_LONG).show();
                                pDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        pDialog.dismiss();

                    } else {
                        Toast.makeText(AddRotationActivity.this, "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<RoutenoListResponse> call, Throwable t) {
                // Called for network errors and response parse failures alike, and both show the
                // same timeout message.
                pDialog.dismiss();
                try {

                    Toast.makeText(AddRotationActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the sources for one route, passing the logged-in user stored as "s_uuser" ("" if
     * absent).
     */
    private void getSource(final String route_no) {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(AddRotationActivity.this).create(ApiHolder.class);
        Call<RouteSourceListResponse> call = apiHolder.rotation_src_listing(route_no, sharedprefs.getString("s_uuser", ""));
        call.enqueue(new Callback<RouteSourceListResponse>() {
            @Override
            public void onResponse(Call<RouteSourceListResponse> call, Response<RouteSourceListResponse> response) {
                try {

                    if (response.body().getType() == 1) {
                        slist = new ArrayList<>();
                        // The server's kilometre value is put in an editable field, and
                        // addRotation sends whatever text the field holds when OK is pressed.
                        assignedKms.setText(response.body().getKms());
                        RoutenoSrcListing s = new RoutenoSrcListing();
                        s.setSrc_stop_id("0");
                        s.setSrc_name("Select Source");
                        // The placeholder goes in first so that server sources start at spinner
                        // position 1.
                        slist.add(0, s);
                        slist.addAll(response.body().getRouteno_src_listing());

                        try {
                            String[] src_name_code = new String[slist.size()];

                            for (int i = 0; i < slist.size(); i++) {
                                src_name_code[i] = slist.get(i).getSrc_name();
                            }

                            ArrayAdapter aa1 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, src_name_code);
                            aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerSource.setAdapter(aa1);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                            try {
                                Toast.makeText(AddRotationActivity.this, "No data", Toast.LENGTH_LONG).show();
                                pDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        pDialog.dismiss();
                    } else {
                        Toast.makeText(AddRotationActivity.this, "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }

                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<RouteSourceListResponse> call, Throwable t) {
                pDialog.dismiss();
                try {

                    Toast.makeText(AddRotationActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the departure times, destinations and night halts for a route, depot and source stop,
     * and replaces all three dependent spinners.
     */
    private void getSourceDetail(final String route_no, final String depo_id, final String src_stop_id) {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(AddRotationActivity.this).create(ApiHolder.class);
        Call<SourceDetailListResponse> call = apiHolder.src_detail_listing(route_no, depo_id, src_stop_id, sharedprefs.getString("s_uuser", ""));
        call.enqueue(new Callback<SourceDetailListResponse>() {
            @Override
            public void onResponse(Call<SourceDetailListResponse> call, Response<SourceDetailListResponse> response) {
                try {
                    if (response.body().getType() == 1) {

                        // The server lists are used directly with no placeholder; if
                        // getSrc_detail_listing is null this throws and the outer catch only
                        // dismisses the dialog.
                        dept_time_list = response.body().getSrc_detail_listing().getDept_time_list();
                        destination_list = response.body().getSrc_detail_listing().getDestination_list();
                        night_hault_list = response.body().getSrc_detail_listing().getNight_hault_list();

                        try {
                            // A null list throws at size(); adapters set before that point stay in
                            // place and the inner catch shows "No data".
                            String[] dept_time_list_code = new String[dept_time_list.size()];

                            for (int i = 0; i < dept_time_list.size(); i++) {
                                dept_time_list_code[i] = dept_time_list.get(i).getTime();
                            }

                            ArrayAdapter aa1 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, dept_time_list_code);
                            aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDep.setAdapter(aa1);

                            String[] destination_list_code = new String[destination_list.size()];

                            for (int i = 0; i < destination_list.size(); i++) {
                                destination_list_code[i] = destination_list.get(i).getName();
                            }

                            ArrayAdapter aa2 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, destination_list_code);
                            aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerDestination.setAdapter(aa2);

                            String[] night_hault_list_code = new String[night_hault_list.size()];

                            for (int i = 0; i < night_hault_list.size(); i++) {
                                night_hault_list_code[i] = night_hault_list.get(i).getName();

                            }
                            ArrayAdapter aa3 = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, night_hault_list_code);
                            aa3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerNightHalt.setAdapter(aa3);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                            try {
                                Toast.makeText(AddRotationActivity.this, "No data", Toast.LENGTH_LONG).show();
                                pDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        pDialog.dismiss();

                    } else {
                        try {

                            // Unlike the other fetches, a non-success type shows the server's own
                            // message rather than "No data".
                            Toast.makeText(AddRotationActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SourceDetailListResponse> call, Throwable t) {
                pDialog.dismiss();
                try {

                    Toast.makeText(AddRotationActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends the new rotation; the remark comes from the remarks field, not a parameter, and
     * user_name fills two parameter slots of the request.
     */
    private void addRotation(final String route_no,
                             final String user_name, final String rotation_no, final String depo_id, final String src_stop_id,
                             final String dept_time, final String destination_id, final String night_halt_id, final String kms) {

        // Replaces the shared pDialog field, which the callbacks below then dismiss.
        pDialog = K.createProgressDialog(AddRotationActivity.this);

        ApiHolder apiHolder = ServiceConnection.getClient(AddRotationActivity.this).create(ApiHolder.class);
        Call<DeleteRotationResponse> call = apiHolder.add_route_rotation_details(route_no, user_name,
                user_name, rotation_no, depo_id, src_stop_id, dept_time, destination_id, night_halt_id, kms, remarks);
        call.enqueue(new Callback<DeleteRotationResponse>() {
            @Override
            public void onResponse(Call<DeleteRotationResponse> call, Response<DeleteRotationResponse> response) {
                try {
                    // A null body goes to the else branch, where getMsg throws, the inner catch
                    // swallows it and no toast appears.
                    if (response.body() != null && response.body().getType() == 1) {
                        try {
                            // The static flag is set before finish, so it stays true after this
                            // activity is gone.
                            ManageRotationFragmentStaff.flag = true;
                            Toast.makeText(AddRotationActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();


                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            Toast.makeText(AddRotationActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome of onResponse, so the dialog is dismissed even when a
                    // toast or finish throws.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<DeleteRotationResponse> call, Throwable t) {
                try {
                    pDialog.dismiss();
                    Toast.makeText(AddRotationActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the remark dialog that gates submission; the msg text is shown as its prompt.
     */
    public void showDialog(Context activity, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it, leaving Cancel or a valid OK as the only
        // ways out.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialogbox_otp);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Spinner spinnerRemarks = dialog.findViewById(R.id.spinner_remarks);
        EditText etRemarks = dialog.findViewById(R.id.et_remark);
        // Remark options load asynchronously, so the spinner stays empty until the response
        // arrives. Each time the dialog opens, they are fetched again, and a remark from an
        // earlier dialog is not kept.
        remarks = "";
        remarksListing(spinnerRemarks, etRemarks);


        final TextView text = dialog.findViewById(R.id.txt_file_path);
        text.setText(msg);
        Button dialogBtn_cancel = dialog.findViewById(R.id.btn_cancel);
        // Cancel keeps every form selection, so the user can reopen the dialog and submit without
        // choosing again.
        dialogBtn_cancel.setOnClickListener(v -> {
            Toast.makeText(this, "Add Canceled!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });

        Button dialogBtn_okay = dialog.findViewById(R.id.btn_okay);
        dialogBtn_okay.setOnClickListener(v -> {
            // The typed text is read while remarks is empty, as picking "Other" leaves it, or holds
            // the "Select Remark" placeholder, which picking position 0 stores into remarks.
            if (remarks.trim().isEmpty() || remarks.trim().equalsIgnoreCase("Select Remark")) {
                remarks = etRemarks.getText().toString();
            }
            // Example: "Select Remark" with an empty text box shows the toast and keeps the dialog
            // open; "Other" with "late" typed sends "late".
            if (!remarks.trim().isEmpty() && !remarks.trim().equalsIgnoreCase("Select Remark")) {
                addRotation(route_no, sharedprefs.getString("s_uuser", ""), rotation_number,
                        depot_id, src_stop_id, dept_time, dest_id, night_halt_id, assignedKms.getText().toString());
                // The dialog closes as soon as the request is enqueued; its outcome is reported
                // later by addRotation's callback.
                dialog.cancel();
            } else {
                Toast.makeText(this, "Remark required!!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Fills the remark spinner and sets which remark is stored in the remarks field when the user
     * picks one.
     */
    private void remarksListing(Spinner spinnerRemarks, EditText etRemarks) {
        ApiHolder apiHolder = ServiceConnection.getClient(AddRotationActivity.this).create(ApiHolder.class);
        Call<RemarkListingPojo> call = apiHolder.remarks_listing();
        call.enqueue(new Callback<RemarkListingPojo>() {
            @Override
            public void onResponse(@NonNull Call<RemarkListingPojo> call, @NonNull Response<RemarkListingPojo> response) {
                try {
                    // There is no else branch, so a non-success type leaves the spinner empty
                    // without a message.
                    if (response.body().getType() == 1) {

                        List<RemarksListing> remarks_listing = response.body().getRemarks_listing();

                        try {
                            // One extra slot holds the placeholder; three server remarks give four
                            // entries, with the placeholder at index 0.
                            String[] remarks_code = new String[remarks_listing.size() + 1];
                            remarks_code[0] = "Select Remark";

                            for (int i = 0; i < remarks_listing.size(); i++) {
                                remarks_code[i + 1] = remarks_listing.get(i).getMsg_p();
                            }

                            ArrayAdapter aa = new ArrayAdapter(AddRotationActivity.this, R.layout.spinner_item, remarks_code);
                            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerRemarks.setAdapter(aa);

                            spinnerRemarks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                                    // "Other" (English or Punjabi) lets the user type a free-text remark
                                    // and drops an earlier listed choice, so the typed text is sent
                                    if (remarks_code[pos].equalsIgnoreCase("Other") || remarks_code[pos].equalsIgnoreCase("\u0a39\u0a4b\u0a30")) {
                                        remarks = "";
                                        etRemarks.setVisibility(View.VISIBLE);
                                    } else {
                                        // Position 0 puts "Select Remark" into remarks, and listed
                                        // remarks hide the text box so only "Other" shows it.
                                        remarks = remarks_code[pos];
                                        etRemarks.setVisibility(View.GONE);
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });

                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<RemarkListingPojo> call, @NonNull Throwable t) {
                // The dialog stays open after this toast, so the user can still type a remark if
                // the text box is visible.
                Toast.makeText(AddRotationActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }
}
