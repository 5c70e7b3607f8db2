/*
 * Lets staff assign, change or remove the driver, conductor and vehicle for one trip of a route on
 * one date, and sends that choice to the server. onCreate reads login values from shared
 * preferences and trip values from the launching Intent, then starts three asynchronous requests
 * that fill the driver, conductor and vehicle spinners, each with a placeholder label at row 0.
 * When status is "1", each request also preselects the entry whose id came in the Intent. The
 * button handler checks the three spinners, copies the choice into routeAssignDetail and hands it
 * to updateRouteDetails. The success dialog's OK button reopens MainDashboardTrackActivity with
 * the route values and finishes this screen, and the back and home actions do the same.
 */
package drarolia.prtc.staff.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.ConductorDetail;
import drarolia.prtc.staff.response.DriverDetail;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.RouteAssignDetail;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.DetailVehicleResponse;
import drarolia.prtc.staff.webservice.DetailedVehicles;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouteSingleItemActivity extends AppCompatActivity {

    Spinner driver, conductor, vehicleNo;
    /**
     * Login values come from shared preferences and trip values from the Intent; d_id, c_id and
     * reg_no hold the Intent ids that the list callbacks use to preselect spinner rows.
     */
    String login_distt, dist_id, domain, version, depo_id, username, s_no, s_date, route_id, trip_id, s_time, reg_no, s_remarks, d_id, c_id;
    TimerTask timerTask;
    Timer timer;
    CheckConnection chk;
    ListView reg_list;
    /**
     * Replaced by the vehicle response; entry i is shown at spinner row i + 1, behind the
     * placeholder.
     */
    ArrayList<DetailedVehicles> vehicle_detail = new ArrayList<DetailedVehicles>();
    ArrayList<String> arr_reg_no = new ArrayList<String>();
    /**
     * Labels behind the vehicle spinner: the placeholder, then each registration number in list
     * order.
     */
    ArrayList<String> veh_arr = new ArrayList<String>();
    ArrayAdapter<String> adp;
    /**
     * Used by getVehicles and by the error paths of every request; updateRouteDetails replaces it
     * with a new dialog before each send.
     */
    ProgressDialog pDialog;
    /**
     * Filled in over time: onCreate sets the serial number, trip id and timings once, and the
     * button handler sets driver, conductor, vehicle and remarks before each send.
     */
    RouteAssignDetail routeAssignDetail = new RouteAssignDetail();
    /**
     * Spinner labels: row 0 is the placeholder and row n shows driver_detail entry n - 1; the
     * conductor lists keep the same offset.
     */
    ArrayList<String> arr_driver = new ArrayList<>();
    ArrayList<String> arr_conductor = new ArrayList<>();
    /**
     * Replaced by the driver response; the button handler reads it at the selected row minus one
     * to get the id sent to the server.
     */
    ArrayList<DriverDetail> driver_detail = new ArrayList<DriverDetail>();
    ArrayList<ConductorDetail> conductor_detail = new ArrayList<ConductorDetail>();
    ArrayAdapter<String> adapter, driveradp, condadp;
    TextView tripid, conductor_name;
    TextView tv_src_dest, tv_dest_dep, driver_name, tx_route_name, date_of_trip;
    Button update;
    String status, clickedButton, route_name, upto, dis_date, d_time;
    EditText e_remarks;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_single_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Route Assignment");
        // A missing key yields an empty string, and depo_id from here is the depot sent with every
        // request on this screen.
        sharedprefs = this.getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        login_distt = sharedprefs.getString("login_distt", "");
        dist_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        depo_id = sharedprefs.getString("depot_id", "");
        domain = sharedprefs.getString("domain", "");
        version = sharedprefs.getString("version", "");
        tripid = findViewById(R.id.trip_id);
        update = findViewById(R.id.update);
        driver = findViewById(R.id.s_driver);
        conductor = findViewById(R.id.s_conductor);
        vehicleNo = findViewById(R.id.s_vehicle_no);
        tv_src_dest = findViewById(R.id.tv_src_dest);
        tv_dest_dep = findViewById(R.id.tv_dest_dep);
        driver_name = findViewById(R.id.driver_name);
        e_remarks = findViewById(R.id.new_in_remarks);
        tx_route_name = findViewById(R.id.route_name);
        date_of_trip = findViewById(R.id.date_of_trip);
        conductor_name = findViewById(R.id.conductor_name);
        // Created before getVehicles runs below, because that method shows this dialog.
        pDialog = K.createProgressDialog(this);
        hideKeyboard();
        chk = new CheckConnection(getApplicationContext());

        // Without a connection, no list request starts and no Intent extra is read, so the
        // spinners stay empty and the trip fields used below stay null.
        if (chk.isConnected()) {
            // Retrofit delivers these callbacks on the main thread after onCreate returns, so the
            // status extra read below is already set when each callback checks it for
            // preselection.
            getConductor();
            getDriver();
            getVehicles();
            try {
                // An s_no of "false" leaves the serial number in routeAssignDetail unset; a
                // missing extra throws on equalsIgnoreCase and is caught, with the same result.
                s_no = getIntent().getStringExtra("s_no");
                if (!s_no.equalsIgnoreCase("false")) {
                    routeAssignDetail.setS_no(s_no);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                s_date = getIntent().getStringExtra("date_s");
                route_id = getIntent().getStringExtra("route_id");
                trip_id = getIntent().getStringExtra("trip_id");
                s_time = getIntent().getStringExtra("s_time");
                d_time = getIntent().getStringExtra("d_time");
                route_name = getIntent().getStringExtra("route_name");
                dis_date = getIntent().getStringExtra("dis_date");
                upto = getIntent().getStringExtra("upto");
                status = getIntent().getStringExtra("status");
                clickedButton = getIntent().getStringExtra("clickedButton");
                // Mode choice: status "1" with "edit" loads the remarks and relabels the button,
                // status "1" with "delete" locks every input, and any other pair is a new
                // assignment. A missing status or clickedButton throws here and is caught, leaving
                // the button text as the layout set it.
                if (status.equalsIgnoreCase("1") && clickedButton.equalsIgnoreCase("edit")) {
                    reg_no = getIntent().getStringExtra("reg_no");
                    vehicleNo.setSelection(getRegIndex(reg_no));
                    update.setText("Update Assignment");
                    try {
                        s_remarks = getIntent().getStringExtra("e_remarks");
                        e_remarks.setText(s_remarks);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (status.equalsIgnoreCase("1") && clickedButton.equalsIgnoreCase("delete")) {
                    update.setText("Remove Assignment");
                    driver.setEnabled(false);
                    conductor.setEnabled(false);
                    vehicleNo.setEnabled(false);
                    e_remarks.setEnabled(false);
                } else {
                    update.setText("Assign");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // No request was started, so the progress dialog is kept hidden and the connection
            // error dialog is shown instead.
            pDialog.hide();
            chk.showConnectionErrorDialog(0);
        }
        e_remarks.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes the touch on, so the EditText's own touch handling still
                // runs after it becomes focusable.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        tv_src_dest.setText(s_time);
        tv_dest_dep.setText(d_time);
        tx_route_name.setText(route_name);
        date_of_trip.setText(dis_date);
        // These three values come only from the Intent, so they are set once here rather than on
        // each click.
        routeAssignDetail.setTrip_id(trip_id);
        routeAssignDetail.setSrc_dep_timings(s_time);
        routeAssignDetail.setDest_dep_timings(d_time);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 of each spinner holds a placeholder label, so a placeholder match, or
                // no entry when the list did not load, means nothing was chosen. These checks run
                // before the delete branch, so removal also needs all three spinners to be off the
                // placeholder.
                if (driver.getSelectedItem() == null || driver.getSelectedItem().toString().equalsIgnoreCase("SELECT DRIVER")) {
                    Toast.makeText(RouteSingleItemActivity.this, "Select Driver", Toast.LENGTH_SHORT).show();
                    return;
                } else if (conductor.getSelectedItem() == null || conductor.getSelectedItem().toString().equalsIgnoreCase("SELECT CONDUCTOR")) {
                    Toast.makeText(RouteSingleItemActivity.this, "Select Conductor", Toast.LENGTH_SHORT).show();
                    return;
                } else if (vehicleNo.getSelectedItem() == null || vehicleNo.getSelectedItem().toString().equalsIgnoreCase("SELECT VEHICLE NO.")) {
                    Toast.makeText(RouteSingleItemActivity.this, "Select Vehicle No", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removal sends driver and conductor id "0" with an empty vehicle and empty
                // remarks, keeping the serial number, trip and timings set in onCreate.
                if (status.equalsIgnoreCase("1") && clickedButton.equalsIgnoreCase("delete")) {
                    routeAssignDetail.setD_id("0");
                    routeAssignDetail.setC_id("0");
                    routeAssignDetail.setReg_no("");
                    routeAssignDetail.setRemarks("");
                    updateRouteDetails(routeAssignDetail);
                } else {
                    // Row minus one maps a spinner row to its detail entry: with the placeholder
                    // at row 0, driver row 3 reads driver_detail.get(2).
                    routeAssignDetail.setD_id(driver_detail.get(driver.getSelectedItemPosition() - 1).getId_no());
                    routeAssignDetail.setC_id(conductor_detail.get(conductor.getSelectedItemPosition() - 1).getId_no());
                    routeAssignDetail.setRemarks(e_remarks.getText().toString());
                    // The vehicle label is the registration number itself, so it is sent as is
                    // with no lookup in vehicle_detail.
                    routeAssignDetail.setReg_no(vehicleNo.getSelectedItem().toString());
                    updateRouteDetails(routeAssignDetail);
                }
            }
        });
    }

    /**
     * Sends one assignment with the depot, date and route of this screen plus the serial number,
     * vehicle, driver, conductor, timings, trip and remarks from rsd, then shows a success dialog
     * or an error message.
     */
    private void updateRouteDetails(RouteAssignDetail rsd) {
        // A new progress dialog is built for each send and stored in the shared field, which the
        // error paths below dismiss.
        pDialog = K.createProgressDialog(RouteSingleItemActivity.this);
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.update_route_assignment(depo_id, s_date, route_id, rsd.getS_no(), rsd.getReg_no(), rsd.getD_id(), rsd.getC_id(), rsd.getSrc_dep_timings(), rsd.getDest_dep_timings(), rsd.getTrip_id(), rsd.getRemarks());
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // Type 1 is the only value treated as success. Any other value, or no body, shows
                // "Unable to Assign".
                if (response.body() != null && response.body().getType() == 1) {
                    // The success layout holds an animated image, started before the dialog
                    // appears; the title follows the same status and clickedButton rules as the
                    // button label.
                    View routeView = LayoutInflater.from(RouteSingleItemActivity.this).inflate(R.layout.assign_done_dialog, null);
                    AlertDialog.Builder builderInner = new AlertDialog.Builder(RouteSingleItemActivity.this);
                    builderInner.setView(routeView);
                    ImageView img_done = routeView.findViewById(R.id.animation_view);
                    Animatable anim = (Animatable) img_done.getDrawable();
                    anim.start();
                    if (status.equalsIgnoreCase("1") && clickedButton.equalsIgnoreCase("delete")) {
                        builderInner.setTitle("Removed Successfully!");
                    } else if (status.equalsIgnoreCase("1") && clickedButton.equalsIgnoreCase("edit")) {
                        builderInner.setTitle("Updated Successfully!");
                    } else {
                        builderInner.setTitle("Assigned Successfully!");
                    }
                    // Only OK leaves the screen, returning to the dashboard with the same extras
                    // that back and home send.
                    builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(RouteSingleItemActivity.this, MainDashboardTrackActivity.class);
                            intent.putExtra("notify", "route");
                            intent.putExtra("route_name", route_name);
                            intent.putExtra("upto", upto);
                            intent.putExtra("route_id", route_id);
                            intent.putExtra("date_s", s_date);
                            intent.putExtra("dis_date", date_of_trip.getText().toString());
                            startActivity(intent);
                            finish();
                        }
                    });
                    builderInner.show();
                } else {
                    // Any exception while building or showing the snackbar falls back to a Toast
                    // with the same text, and an exception there is only logged.
                    try {
                        pDialog.dismiss();
                        TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Unable to Assign", TSnackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(Color.RED);
                        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    } catch (Exception ex2) {
                        try {
                            Toast toast = Toast.makeText(RouteSingleItemActivity.this, "Unable to Assign", Toast.LENGTH_LONG);
                            toast.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Retrofit calls this when no response arrived or it could not be read; every such
                // case shows the timeout message.
                t.printStackTrace();
                try {
                    pDialog.dismiss();
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex3) {
                    try {
                        Toast toast = Toast.makeText(RouteSingleItemActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the depot's conductors into the conductor spinner and, when status is "1", selects the
     * one whose id came in the Intent extra c_id.
     */
    private void getConductor() {
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_conductor_list(depo_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, final Response<MainResponse> response) {
                try {
                    // A missing body throws here and reaches the outer catch, which shows "No
                    // data". A type other than 1 does nothing, so the spinner has no items and the
                    // button handler reports "Select Conductor".
                    if (response.body().getType() == 1) {
                        conductor_detail = response.body().getConductor_data();
                        try {
                            try {
                                // Cleared before refilling, so a repeated response does not append
                                // a second copy of the list.
                                arr_conductor.clear();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            arr_conductor.add("SELECT CONDUCTOR");
                            for (int i = 0; i < conductor_detail.size(); i++) {
                                // Padding after the code shrinks as the code grows: 3 characters
                                // get 9 spaces, 4 get 7 and any other length 5; e.g. "ABC", 9
                                // spaces, then the name, all upper case.
                                if (conductor_detail.get(i).getC_code().length() == 3) {
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase() + "         " + conductor_detail.get(i).getC_name().toUpperCase());
                                } else if (conductor_detail.get(i).getC_code().length() == 4) {
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase() + "       " + conductor_detail.get(i).getC_name().toUpperCase());
                                } else {
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase() + "     " + conductor_detail.get(i).getC_name().toUpperCase());
                                }
                            }
                            // The adapter wraps arr_conductor itself, so row n shows
                            // conductor_detail entry n - 1.
                            condadp = new ArrayAdapter<String>(RouteSingleItemActivity.this, android.R.layout.simple_list_item_1, arr_conductor);
                            conductor.setAdapter(condadp);
                            // Only status "1" preselects, using the conductor id passed in the
                            // Intent; other modes stay on the placeholder.
                            if (status.equalsIgnoreCase("1")) {
                                c_id = getIntent().getStringExtra("c_id");
                                conductor.setSelection(getConductorIndex(c_id));
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(RouteSingleItemActivity.this, "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } catch (Exception ex4) {
                        ex4.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // A failure leaves the conductor spinner without items, which the button handler
                // reports as "Select Conductor".
                t.printStackTrace();
                try {
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex5) {
                    try {
                        Toast toast = Toast.makeText(RouteSingleItemActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same flow as getConductor, for drivers, with the Intent extra d_id for preselection.
     */
    private void getDriver() {
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_driver_list(depo_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, final Response<MainResponse> response) {
                try {
                    // A missing body reaches the outer catch and shows "No data"; a type other
                    // than 1 leaves the spinner empty so a click reports "Select Driver".
                    if (response.body().getType() == 1) {
                        driver_detail = response.body().getDriver_data();
                        try {
                            try {
                                arr_driver.clear();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            arr_driver.add("SELECT DRIVER");
                            for (int i = 0; i < driver_detail.size(); i++) {
                                // Five padding steps: code lengths 1 to 4 get 13, 11, 9 and 7
                                // spaces and any other length 5; e.g. "12" is followed by 11
                                // spaces and then the name.
                                if (driver_detail.get(i).getD_code().length() == 1) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "             " + driver_detail.get(i).getD_name().toUpperCase());
                                } else if (driver_detail.get(i).getD_code().length() == 2) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "           " + driver_detail.get(i).getD_name().toUpperCase());
                                } else if (driver_detail.get(i).getD_code().length() == 3) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "         " + driver_detail.get(i).getD_name().toUpperCase());
                                } else if (driver_detail.get(i).getD_code().length() == 4) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "       " + driver_detail.get(i).getD_name().toUpperCase());
                                } else {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "     " + driver_detail.get(i).getD_name().toUpperCase());
                                }
                            }
                            // The adapter wraps arr_driver itself, so row n shows driver_detail
                            // entry n - 1, the offset the button handler relies on.
                            driveradp = new ArrayAdapter<String>(RouteSingleItemActivity.this, android.R.layout.simple_list_item_1, arr_driver);
                            driver.setAdapter(driveradp);
                            if (status.equalsIgnoreCase("1")) {
                                d_id = getIntent().getStringExtra("d_id");
                                // getDriverIndex returns row 1 when d_id matches nothing, so the
                                // first driver is shown instead of the placeholder.
                                driver.setSelection(getDriverIndex(d_id));
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(RouteSingleItemActivity.this, "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // A failure leaves the driver spinner without items, which the button handler
                // reports as "Select Driver".
                t.printStackTrace();
                try {
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex2) {
                    try {
                        Toast toast = Toast.makeText(RouteSingleItemActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads the depot's vehicle registration numbers. Only this request opens the progress dialog,
     * and its answer or its failure hides it.
     */
    void getVehicles() {
        // Uses the dialog created in onCreate; the driver and conductor requests started just
        // before this one do not close it.
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<DetailVehicleResponse> call = apiHolder.get_vehicle_detail(depo_id);
        call.enqueue(new Callback<DetailVehicleResponse>() {
            @Override
            public void onResponse(Call<DetailVehicleResponse> call, final Response<DetailVehicleResponse> response) {
                try {
                    // The type is compared as the string "1" here, while the driver and conductor
                    // responses carry an int type.
                    if (response.body().getType().equalsIgnoreCase("1")) {
                        vehicle_detail = response.body().getVehiclesDetails();
                        try {
                            try {
                                veh_arr.clear();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                            veh_arr.add("SELECT VEHICLE NO.");
                            for (int i = 0; i < vehicle_detail.size(); i++) {
                                // Labels are the registration numbers themselves, which is why the
                                // button handler sends the selected label as reg_no.
                                veh_arr.add(vehicle_detail.get(i).getReg_no());
                            }
                            adp = new ArrayAdapter<String>(RouteSingleItemActivity.this, android.R.layout.simple_list_item_1, veh_arr);
                            vehicleNo.setAdapter(adp);
                            // Only status "1" preselects, matching the Intent extra reg_no through
                            // getRegIndex.
                            if (status.equalsIgnoreCase("1")) {
                                reg_no = getIntent().getStringExtra("reg_no");
                                vehicleNo.setSelection(getRegIndex(reg_no));
                            }
                            pDialog.hide();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    } else {
                        pDialog.hide();
                    }
                } catch (Exception ex) {
                    // A missing body lands here; the dialog is hidden and dismissed and the
                    // vehicle spinner keeps no items.
                    ex.printStackTrace();
                    try {
                        Toast.makeText(RouteSingleItemActivity.this, "No data", Toast.LENGTH_LONG).show();
                        pDialog.hide();
                        pDialog.dismiss();
                    } catch (Exception ex3) {
                        ex3.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<DetailVehicleResponse> call, Throwable t) {
                // Hidden before any message so the failure text is not covered by the progress
                // dialog.
                pDialog.hide();
                t.printStackTrace();
                try {
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex) {
                    try {
                        Toast toast = Toast.makeText(RouteSingleItemActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG);
                        toast.show();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow reopens the dashboard with the same route extras as the back key and the
        // success dialog, then finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(RouteSingleItemActivity.this,
                    MainDashboardTrackActivity.class);
            intent.putExtra("notify", "route");
            intent.putExtra("route_name", route_name);
            intent.putExtra("upto", upto);
            intent.putExtra("route_id", route_id);
            intent.putExtra("date_s", s_date);
            intent.putExtra("dis_date", date_of_trip.getText().toString());
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back starts a new dashboard with the route extras and finishes this screen, without
        // calling the superclass method.
        Intent intent = new Intent(RouteSingleItemActivity.this,
                MainDashboardTrackActivity.class);
        intent.putExtra("notify", "route");
        intent.putExtra("route_name", route_name);
        intent.putExtra("upto", upto);
        intent.putExtra("route_id", route_id);
        intent.putExtra("date_s", s_date);
        intent.putExtra("dis_date", date_of_trip.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * Returns the spinner row for a registration number, ignoring case. The search runs from list
     * index 1, and a match at index i gives row i + 1 because row 0 is the placeholder; e.g. a
     * match at index 2 gives row 3.
     */
    int getRegIndex(String regNo) {
        // Row 1 is returned when nothing matches or the list holds fewer than two entries.
        int pos = 1;
        Log.i("****Size", String.valueOf(vehicle_detail.size()));
        for (int i = 1; i < vehicle_detail.size(); i++) {
            Log.i("****", regNo + " - " + String.valueOf(vehicle_detail.get(i)));
            if (vehicle_detail.get(i).getReg_no().equalsIgnoreCase(regNo)) {
                pos = i + 1;
                break;
            }
        }
        return pos;
    }

    /**
     * Same search over driver ids, ignoring case: a match at driver_detail index i gives row i +
     * 1, and no match gives row 1.
     */
    int getDriverIndex(String idNo) {
        int pos = 1;
        Log.i("****Size", String.valueOf(driver_detail.size()));
        for (int i = 1; i < driver_detail.size(); i++) {
            Log.i("****", idNo + " - " + driver_detail.get(i).getId_no());
            if (driver_detail.get(i).getId_no().equalsIgnoreCase(idNo)) {
                pos = i + 1;
                break;
            }
        }
        return pos;
    }

    /**
     * Same search over conductor ids, ignoring case: a match at conductor_detail index i gives row
     * i + 1, and no match gives row 1.
     */
    int getConductorIndex(String idNo) {
        int pos = 1;
        Log.i("****Size", String.valueOf(conductor_detail.size()));
        for (int i = 1; i < conductor_detail.size(); i++) {
            Log.i("****", idNo + " - " + conductor_detail.get(i).getId_no());
            if (conductor_detail.get(i).getId_no().equalsIgnoreCase(idNo)) {
                pos = i + 1;
                break;
            }
        }
        return pos;
    }

    /**
     * Closes the soft keyboard for the focused view; when no view has focus, getCurrentFocus()
     * returns null and the exception is caught and logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
