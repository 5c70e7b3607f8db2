/*
 * Shows a depot's drivers in a searchable list and lets the user set one driver's attendance
 * status for the current day. onCreateView reads the depot id from the "login_user_pass"
 * preferences and builds today's display and request dates; when a connection is reported, it
 * loads the list through getAtdDetails. Tapping a row stores that driver's id and current status
 * and opens showFilterDialog in "listener" mode, where one of thirteen status buttons is chosen
 * and OK calls markAtd. After a successful mark, the confirmation's OK button reloads the list
 * through getAtdDetails. State such as type, drv_id, atd_sts, radioName and datetobeSend lives in
 * fields, so the row listener must set them before the dialog and markAtd read them.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.MarkAttendanceAdapter;
import drarolia.prtc.staff.response.DriverDetail;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TextWatcher so search box edits come straight to onTextChanged. Row taps reach the
 * listener field rather than this class's own onRowClicked.
 */
public class MarkAttendanceFragmentDriver extends Fragment implements MarkAttendanceAdapter.AttendanceAdapterListener, TextWatcher {

    View v;

    RecyclerView recyclerView;
    EditText search_box;
    public LinearLayoutManager layoutManager;
    TextView txt_content_unavailable;
    MarkAttendanceAdapter markAttendanceAdapter;

    ProgressDialog pDialog;
    CheckConnection chk;
    /**
     * Either "listener" (opened from a row) or "filter" (opened from the filter icon);
     * showFilterDialog and its OK button branch on it.
     */
    String type;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    String alert;
    RelativeLayout lay_alert_type;
    String contact ="";
    String code="";
    String username;
    String fullname;
    String id_no;
    /**
     * drv_id is set by the row listener and sent by markAtd; depot_id comes from preferences and
     * is sent by both requests.
     */
    String depot_id,drv_id;
    /**
     * atd_sts holds the tapped driver's current status code, used to preselect a button and as the
     * fallback when OK is pressed without a new choice.
     */
    String tag,atd_tag,atd_sts;
    TextView changeDate, cancel, ok;
    /**
     * A single Dialog is reused for every opening; showFilterDialog replaces its content each
     * time.
     */
    Dialog myDialog;
    TextView current_date;
    RadioButton notmarked, present, absent, onleave, officeDuty, suspend,routeoff,rest,medicalLeave,spare,lv_leave,transfer,cleave;

    String district_id;
    /**
     * Created once with the fragment, so onCreateView and setDateAndTime both read the moment the
     * fragment was constructed, not the moment they run.
     */
    Calendar calen = Calendar.getInstance();
    String s_time;
    int day, month, year;
    /**
     * datetobeSend is the date string passed to mark_atd.
     */
    String dialogDate, datetobeSend;
    String months;
    /**
     * Upper-case status code chosen in the dialog, or "" when no button has been tapped since the
     * dialog opened.
     */
    String radioName;
    ImageView action_filter;
    String date_shown;
    /**
     * Replaced wholesale by each successful getAtdDetails; row positions index into this list.
     */
    ArrayList<DriverDetail> driver_detail = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        v = inflater.inflate(R.layout.mark_attendance_fragment_driver, container, false);

        // Missing keys fall back to the defaults given, so an absent depot id is sent to the
        // server as an empty string. Of the values read here, only depot_id reaches the requests
        // below.
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        fullname = sharedprefs.getString("fullname", "");
        alert = sharedprefs.getString("alert", "no");
        contact = sharedprefs.getString("contact","");
        code = sharedprefs.getString("code","");
        id_no = sharedprefs.getString("id","");
        depot_id = sharedprefs.getString("depot_id","");
        tag = sharedprefs.getString("tag","");

        recyclerView = v.findViewById(R.id.recyclerView);
        search_box = v.findViewById(R.id.search_vehicle);
        lay_alert_type = v.findViewById(R.id.lay_alert_type);
        action_filter = v.findViewById(R.id.action_filter);
        current_date = v.findViewById(R.id.current_date);
        txt_content_unavailable = v.findViewById(R.id.txt_content_unavailable);

        // Vertical and not reversed, so index 0 is at the top; onTextChanged scrolls back there.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        pDialog = K.createProgressDialog(getActivity());
        chk = new CheckConnection(getActivity());

        // Built once here and reused by every showFilterDialog call.
        myDialog = new Dialog(getActivity());
        search_box.setHint("Driver Name");

        // Filtering happens in onTextChanged; the other two watcher callbacks are empty.
        search_box.addTextChangedListener(this);

        // Sent as the second argument of every mark_atd call from this screen.
        atd_tag = "D";
        Calendar calendar = Calendar.getInstance();
        Date dates = calendar.getTime();
        // "EEE" with Locale.ENGLISH gives the abbreviated English day name regardless of the
        // device language.
        String dayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(dates.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // Later overwritten by setDateAndTime with an "HH:mm" form.
        s_time = dateFormat.format(calen.getTime());

        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12 and exactly one branch below
        // sets months; for example, index 2 becomes 3 and then "Mar".
        month = month+1;
        if (month==1) {
            months= "Jan";
        } else if (month==2) {
            months= "Feb";
        }else if (month==3) {
            months= "Mar";
        }else if (month==4) {
            months= "Apr";
        }else if (month==5) {
            months= "May";
        }else if (month==6) {
            months= "Jun";
        }else if (month==7) {
            months= "Jul";
        }else if (month==8) {
            months= "Aug";
        }else if (month==9) {
            months= "Sep";
        }else if (month==10) {
            months= "Oct";
        }else if (month==11) {
            months= "Nov";
        }else if (month==12) {
            months= "Dec";
        }


        // For day 5 of month 3, the shown text is the day name, then " , Mar 5 , ", then the year.
        date_shown = dayOfWeek + " , " + months + " " + day + " , " + year;
        // No zero padding here, so the same day gives year + "-3-5". markAtd only runs from the
        // row dialog, which first calls setDateAndTime and replaces this with the padded form.
        datetobeSend = year + "-" + month + "-" + day;
        current_date.setText(date_shown);

        // Without a connection, the list is never requested and the recycler view keeps no adapter
        // until a later reload.
        if (chk.isConnected())
            getAtdDetails();
        else
            chk.showConnectionErrorDialog(1);


        // Retrofit delivers callbacks on the main thread, so the response to the call above cannot
        // arrive before onCreateView returns. This field is therefore set before getAtdDetails
        // builds the adapter with it, even though the request starts first.
        listener = new MarkAttendanceAdapter.AttendanceAdapterListener() {
            // Position indexes driver_detail, the list most recently set by getAtdDetails.
            @Override
            public void onRowClicked(int position) {
                type = "listener";
                drv_id = driver_detail.get(position).getId_no();
                atd_sts = driver_detail.get(position).getAtd_sts();
                // type, drv_id and atd_sts must be set before the dialog opens, because
                // showFilterDialog and OK read them.
                showFilterDialog();
            }
        };

        action_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this mode, OK only closes the dialog and no request is made.
                type = "filter";
                showFilterDialog();
            }
        });

        return v;
    }

    /**
     * Fills the shared dialog with a fresh layout, preselects the current status in row mode,
     * wires thirteen mutually exclusive status buttons, and on OK sends the mark in row mode.
     */
    private void showFilterDialog() {

        // Cleared on every opening so a choice from an earlier dialog is never sent. An empty
        // value at OK means nothing was tapped.
        radioName = "";
        // setContentView inflates the layout again, so the lookups below return new views with no
        // check state left over from the last opening.
        myDialog.setContentView(R.layout.filter_dialog);

        changeDate = myDialog.findViewById(R.id.changeDate);
        cancel = myDialog.findViewById(R.id.cancel);
        ok = myDialog.findViewById(R.id.ok);
        notmarked= myDialog.findViewById(R.id.notmarked);
        present= myDialog.findViewById(R.id.present);
        absent = myDialog.findViewById(R.id.absent);
        onleave= myDialog.findViewById(R.id.onleave);
        officeDuty= myDialog.findViewById(R.id.officeDuty);
        suspend= myDialog.findViewById(R.id.suspend);
        routeoff = myDialog.findViewById(R.id.route_off);
        rest= myDialog.findViewById(R.id.rest);
        medicalLeave = myDialog.findViewById(R.id.medical_leave);
        spare = myDialog.findViewById(R.id.spare);
        lv_leave = myDialog.findViewById(R.id.lv_leave);
        transfer = myDialog.findViewById(R.id.transfer);
        cleave = myDialog.findViewById(R.id.cleave);

        if(type.equalsIgnoreCase("listener")){

            // Must run in row mode before OK can send, since it fills changeDate and sets
            // datetobeSend.
            setDateAndTime();



                // Compares case-insensitively against the same codes the buttons send. A status
                // matching none of them leaves every button unchecked.
                if(atd_sts.equalsIgnoreCase("p")){
                    present.setChecked(true);
                }else if (atd_sts.equalsIgnoreCase("a")){
                    absent.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("l")){
                    onleave.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("od")){
                    officeDuty.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("s")){
                    suspend.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("n")){
                    notmarked.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("rs")){
                    rest.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("ro")){
                    routeoff.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("ml")){
                    medicalLeave.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("cl")){
                    cleave.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("sp")){
                    spare.setChecked(true);
                } else if (atd_sts.equalsIgnoreCase("lv")){
                    lv_leave.setChecked(true);
                }else if (atd_sts.equalsIgnoreCase("t")){
                    transfer.setChecked(true);
                }

        }else {
            // Filter mode shows no date, and setDateAndTime is not called.
            changeDate.setVisibility(View.GONE);
        }

        // hide keeps the Dialog object alive for the next showFilterDialog call.
        cancel.setOnClickListener(v -> myDialog.hide());

        // Every button handler follows this pattern: it stores its code in radioName and clears
        // the other twelve buttons by hand, so exactly one button shows checked after any tap.
        notmarked.setOnClickListener(v -> {
            radioName = "N";
            notmarked.setChecked(true);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);

        });
        present.setOnClickListener(v -> {
            radioName = "P";

            notmarked.setChecked(false);
            present.setChecked(true);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);

        });

        absent.setOnClickListener(v -> {
            radioName = "A";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(true);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        onleave.setOnClickListener(v -> {
            radioName = "L";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(true);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        // Codes can be one or two letters, for example "OD" here; they match the codes tested in
        // the preselection above.
        officeDuty.setOnClickListener(v -> {
            radioName = "OD";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(true);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        suspend.setOnClickListener(v -> {
            radioName = "S";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(true);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        rest.setOnClickListener(v -> {
            radioName = "RS";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(true);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        routeoff.setOnClickListener(v -> {
            radioName = "RO";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(true);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        medicalLeave.setOnClickListener(v -> {
            radioName = "ML";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(true);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        cleave.setOnClickListener(v -> {
            radioName = "CL";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(true);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        spare.setOnClickListener(v -> {
            radioName = "SP";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(true);
            lv_leave.setChecked(false);
            transfer.setChecked(false);
        });

        lv_leave.setOnClickListener(v -> {
            radioName = "LV";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(true);
            transfer.setChecked(false);
        });

        transfer.setOnClickListener(v -> {
            radioName = "T";

            notmarked.setChecked(false);
            present.setChecked(false);
            absent.setChecked(false);
            onleave.setChecked(false);
            officeDuty.setChecked(false);
            suspend.setChecked(false);
            rest.setChecked(false);
            routeoff.setChecked(false);
            medicalLeave.setChecked(false);
            cleave.setChecked(false);
            spare.setChecked(false);
            lv_leave.setChecked(false);
            transfer.setChecked(true);
        });


        // In row mode, OK always sends a request, either with the tapped code or with the driver's
        // existing status.
        ok.setOnClickListener(v -> {

            if(type.equalsIgnoreCase("listener")){
                if(!radioName.trim().isEmpty()){
                    markAtd();
                }else {
                    // no new choice: resend the current status
                    radioName = atd_sts;
                    markAtd();
                }

                // Closed before the response arrives; markAtd's own progress dialog covers the
                // wait.
                myDialog.hide();
            }else {

                // Filter mode only closes the dialog; the chosen button is not used.
                myDialog.hide();

            }


        });

        // Applies the animation style and makes the window background transparent, so only the
        // layout's own background is drawn.
        myDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Writes the fragment's date as d-MM-yyyy into changeDate, then reads that text back and
     * reorders it into yyyy-MM-dd for datetobeSend.
     */
    private void setDateAndTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        // Overwrites the "HH:mm:ss" value set in onCreateView with an "HH:mm" form.
        s_time = dateFormat.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DATE);

        // The pre-increment turns the zero-based month into 1 to 12 and stores it back in the
        // field. Only the month is padded here; for example, day 5 of index 2 gives "5-03-" plus
        // the year.
        if (++month < 10) {
            dialogDate = day + "-0" + month + "-" + year;
        } else {
            dialogDate = day + "-" + month + "-" + year;
        }

        changeDate.setText(dialogDate);

        // reorder the shown d-MM-yyyy date into yyyy-MM-dd for the server
        String str = changeDate.getText().toString();
        String[] separated = str.split("-");
        String date = separated[0];
        // Parsing strips nothing here but lets single-digit days be padded, so "5-03-" plus the
        // year becomes "05" as the day, giving the year followed by "-03-05".
        int i = Integer.parseInt(date);
        if (i < 10) {
            date = "0" + i;
        } else {
            date = String.valueOf(i);
        }
        // This String local shadows the int month field for the rest of the method; it is already
        // two digits from the padding above.
        String month = separated[1];
        String years = separated[2];

        String dates = years + "-" + month + "-" + date;

        datetobeSend = dates;
    }

    /**
     * Posts the status in radioName for drv_id on datetobeSend. On success, it shows a
     * confirmation whose OK button reloads the list.
     */
    private void markAtd() {

        // Hidden again on every path below: success, other result types, exceptions and failure.
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.mark_atd(depot_id,atd_tag, drv_id,datetobeSend,radioName);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // A type other than 1 only hides the progress dialog and shows no message.
                    if (response.body().getType() == 1) {
                        pDialog.hide();
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.assign_done_dialog , null);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setView(view);
                        ImageView img_done = view.findViewById(R.id.animation_view);
                        // The cast requires the layout's image to hold an animatable drawable. If
                        // it does not, the ClassCastException falls into the catch below.
                        Animatable anim = (Animatable) img_done.getDrawable();
                        anim.start();

                        builder.setTitle("Attendance Marked Successfully!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Reloading fetches fresh data, so the changed driver's row shows
                                // the new status.
                                getAtdDetails();
                            }
                        });
                        builder.show();
                    } else {
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.hide();
                    try {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Runs for network errors and timeouts; the progress dialog is hidden first so the
                // screen is not left blocked.
                pDialog.hide();
                t.printStackTrace();
                try {
                    // The snackbar is anchored to the activity's focused view. If building or
                    // showing it throws, the Toast below shows the same text instead.
                    TSnackbar snackbar = TSnackbar.make(getActivity().getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }




    /**
     * Fetches the depot's drivers and installs a new adapter over them. It is called at start-up
     * and after each successful mark.
     */
    private void getAtdDetails() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_driver_list(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    if (response.body().getType() == 1) {

                        // Replaces the list that the row listener indexes, keeping row positions
                        // aligned with the adapter's data.
                        driver_detail = response.body().getDriver_data();
                        // A new adapter is built on every load, and listener is passed in so row
                        // taps reach the anonymous listener from onCreateView.
                        markAttendanceAdapter = new MarkAttendanceAdapter(this, driver_detail, getContext(), listener);
                        recyclerView.setAdapter(markAttendanceAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        pDialog.hide();
                    } else {
                        // On any other result type, the previous adapter, if any, stays on screen.
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.hide();
                    try {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.hide();
                t.printStackTrace();
                try {
                    TSnackbar snackbar = TSnackbar.make(getActivity().getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }





    /**
     * Assigned in onCreateView and handed to each adapter getAtdDetails creates.
     */
    MarkAttendanceAdapter.AttendanceAdapterListener listener;

    /**
     * Required by the implemented interface and has no body; adapters here receive the listener
     * field instead.
     */
    @Override
    public void onRowClicked(int position) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Re-filters on every keystroke and shows "No match found" when nothing is left.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Returns to the top so the first remaining match is visible after the list shrinks.
            recyclerView.smoothScrollToPosition(0);
            // The query is lower-cased with Locale.ENGLISH so the result does not depend on the
            // device locale.
            markAttendanceAdapter.filter(search_box.getText().toString().toLowerCase(Locale.ENGLISH));
            if (markAttendanceAdapter.getItemCount() == 0) {
                txt_content_unavailable.setText("No match found");
                txt_content_unavailable.setVisibility(View.VISIBLE);
            } else {
                txt_content_unavailable.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Typing before the first load leaves markAttendanceAdapter null; the resulting
            // NullPointerException is caught here and the keystroke is ignored.
            e.printStackTrace();
        }
    }

    /**
     * Left empty because filtering already runs in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
