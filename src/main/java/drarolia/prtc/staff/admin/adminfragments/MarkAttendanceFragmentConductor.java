/*
 * Lets an admin review and mark conductor attendance for a depot. The conductor list is fetched
 * from the server by depot id and shown in a searchable RecyclerView. Tapping a row stores that
 * conductor's id and current status, then opens a reusable dialog of status radio buttons.
 * Confirming posts the chosen status code and a date string, and a successful post reloads the
 * list. The filter icon opens the same dialog in a mode where OK only closes it. Depot id and the
 * other user values come from shared preferences read in onCreateView, which must run before any
 * network call.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import drarolia.prtc.staff.admin.MarkAttendanceConductorAdapter;
import drarolia.prtc.staff.response.ConductorDetail;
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
 * Implements the adapter's listener interface with an empty onRowClicked; row taps reach the
 * separate listener field passed to the adapter instead. It also acts as its own TextWatcher for
 * the search box, and only onTextChanged does any work.
 */
public class MarkAttendanceFragmentConductor extends Fragment implements MarkAttendanceConductorAdapter.AttendanceAdapterListener, TextWatcher {
    TextView current_date, cancel, ok, changeDate, txt_content_unavailable;
    ImageView action_filter;
    EditText search_box;
    View v;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    /**
     * Shared dialog state: type is "listener" or "filter" and picks the dialog mode; cond_id and
     * atd_sts are copied from the tapped row; radioName holds the status code picked in the
     * dialog; datetobeSend is the date string posted by markAtd.
     */
    String s_time, username, dialogDate, district_id, date_shown, type, radioName, fullname, atd_sts, months, id_no, contact, code, cond_id, atd_tag, depot_id, alert, datetobeSend, selected_todate, tag;
    ProgressDialog pDialog;
    CheckConnection chk;
    Dialog myDialog;
    public LinearLayoutManager layoutManager;
    MarkAttendanceConductorAdapter.AttendanceAdapterListener listener;
    ArrayList<ConductorDetail> conductorDetails;
    /**
     * Captured once when the fragment object is created. onCreateView and setDateAndTime both read
     * their date from it, and getDate uses it as the picker's minimum, so dates do not advance
     * while the fragment lives.
     */
    Calendar calen = Calendar.getInstance();
    /**
     * After onCreateView or setDateAndTime, month holds a 1-based month, not the 0-based Calendar
     * value.
     */
    int year, day, month, mont;
    RecyclerView recyclerView;
    MarkAttendanceConductorAdapter markAttendanceConductorAdapter;
    /**
     * Looked up again from the dialog every time showFilterDialog runs, because that method resets
     * the dialog's content view.
     */
    RadioButton notmarked, present, absent, onleave, officeDuty,suspend,rest,routeoff,medicalLeave,cleave,spare,lv_leave,transfer;

    /**
     * The list starts empty and is replaced wholesale by getAtdDetails. contact and code start as
     * "" and are overwritten from preferences in onCreateView.
     */
    public MarkAttendanceFragmentConductor() {
        this.conductorDetails = new ArrayList<ConductorDetail>();
        this.contact = "";
        this.code = "";
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.v = inflater.inflate(R.layout.mark_attendance_fragment_conductor, container, false);
        // All keys fall back to "" when absent, except "alert", which falls back to "no".
        this.sharedprefs = this.getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        this.editor = this.sharedprefs.edit();
        this.district_id = this.sharedprefs.getString("s_distt", "");
        this.username = this.sharedprefs.getString("s_uuser", "");
        this.fullname = this.sharedprefs.getString("fullname", "");
        this.alert = this.sharedprefs.getString("alert", "no");
        this.contact = this.sharedprefs.getString("contact", "");
        this.code = this.sharedprefs.getString("code", "");
        this.id_no = this.sharedprefs.getString("id", "");
        this.depot_id = this.sharedprefs.getString("depot_id", "");
        this.tag = this.sharedprefs.getString("tag", "");
        // The view lookups below assume the inflated layout contains each id; a missing one leaves
        // the field null.
        this.current_date = this.v.findViewById(R.id.current_date);
        this.recyclerView = this.v.findViewById(R.id.recyclerView);
        this.action_filter = this.v.findViewById(R.id.action_filter);
        this.search_box = this.v.findViewById(R.id.search_vehicle);
        this.txt_content_unavailable = this.v.findViewById(R.id.txt_content_unavailable);
        this.layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Progress dialog, connection checker and the single Dialog are created once here, and
        // later methods reuse them.
        this.pDialog = K.createProgressDialog(this.getActivity());
        this.chk = new CheckConnection(this.getActivity());
        this.myDialog = new Dialog(this.getActivity());
        this.search_box.setHint("Conductor Name");

        // Typing in the box goes to onTextChanged on this fragment, which filters the adapter.
        this.search_box.addTextChangedListener(this);
        // Attendance tag passed as the second argument of every mark_atd call made from this
        // screen.
        this.atd_tag = "C";
        final Calendar calendar = Calendar.getInstance();
        final Date dates = calendar.getTime();
        // Weekday abbreviation is always formatted in English, whatever the device locale.
        final String dayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(dates.getTime());
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        this.s_time = dateFormat.format(this.calen.getTime());
        this.year = this.calen.get(Calendar.YEAR);
        this.month = this.calen.get(Calendar.MONTH);
        this.day = this.calen.get(Calendar.DAY_OF_MONTH);
        // The pre-increment turns the 0-based Calendar month into 1 to 12 before the first
        // comparison. Each later branch tests the already incremented value, so month stays
        // 1-based afterwards.
        if (++this.month == 1) {
            this.months = "Jan";
        } else if (this.month == 2) {
            this.months = "Feb";
        } else if (this.month == 3) {
            this.months = "Mar";
        } else if (this.month == 4) {
            this.months = "Apr";
        } else if (this.month == 5) {
            this.months = "May";
        } else if (this.month == 6) {
            this.months = "Jun";
        } else if (this.month == 7) {
            this.months = "Jul";
        } else if (this.month == 8) {
            this.months = "Aug";
        } else if (this.month == 9) {
            this.months = "Sep";
        } else if (this.month == 10) {
            this.months = "Oct";
        } else if (this.month == 11) {
            this.months = "Nov";
        } else if (this.month == 12) {
            this.months = "Dec";
        }
        // Example: a Monday, the 5th of the third month, shows as "Mon , Mar 5 , " followed by the
        // year.
        this.date_shown = dayOfWeek + " , " + this.months + " " + this.day + " , " + this.year;
        // No zero padding here, so month 3 and day 5 give year-3-5. markAtd is reached only
        // through the row listener, and that path first calls setDateAndTime, which overwrites
        // this with a padded form.
        this.datetobeSend = this.year + "-" + (this.month) + "-" + this.day;
        this.current_date.setText(this.date_shown);
        // The list is loaded only when CheckConnection reports a connection; otherwise its error
        // dialog is shown and the list stays empty.
        if (this.chk.isConnected()) {
            this.getAtdDetails();
        } else {
            this.chk.showConnectionErrorDialog(1);
        }

        // Row-tap handler given to the adapter. It switches the dialog into marking mode for the
        // conductor at that position. atd_sts must not be null, because showFilterDialog calls
        // equalsIgnoreCase on it.
        this.listener = position -> {
            type = "listener";
            cond_id = conductorDetails.get(position).getId_no();
            atd_sts = conductorDetails.get(position).getAtd_sts();

            showFilterDialog();
        };
        // Filter mode: the dialog opens with the date label hidden and no row selected, and OK
        // only closes it.
        this.action_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                type = "filter";
                MarkAttendanceFragmentConductor.this.showFilterDialog();
            }
        });

        return this.v;
    }

    /**
     * Rebuilds the dialog each time it opens by setting its content view again on the same Dialog
     * instance. radioName is cleared first, so a choice from an earlier opening never carries
     * over.
     */
    private void showFilterDialog() {
        radioName = "";
        myDialog.setContentView(R.layout.filter_dialog);
        this.changeDate = myDialog.findViewById(R.id.changeDate);
        this.cancel = myDialog.findViewById(R.id.cancel);
        this.ok = myDialog.findViewById(R.id.ok);
        this.notmarked = myDialog.findViewById(R.id.notmarked);
        this.present = myDialog.findViewById(R.id.present);
        this.absent = myDialog.findViewById(R.id.absent);
        this.onleave = myDialog.findViewById(R.id.onleave);
        this.officeDuty = myDialog.findViewById(R.id.officeDuty);
        this.suspend = myDialog.findViewById(R.id.suspend);
        this.routeoff = myDialog.findViewById(R.id.route_off);
        this.rest = myDialog.findViewById(R.id.rest);
        this.medicalLeave = myDialog.findViewById(R.id.medical_leave);
        this.cleave = myDialog.findViewById(R.id.cleave);
        this.spare = myDialog.findViewById(R.id.spare);
        this.lv_leave = myDialog.findViewById(R.id.lv_leave);
        this.transfer = myDialog.findViewById(R.id.transfer);
        // In marking mode the date label is filled and the radio matching the row's current status
        // is pre-checked, compared case-insensitively. A status matching none of the thirteen
        // codes leaves every button unchecked.
        if (type.equalsIgnoreCase("listener")) {
            this.setDateAndTime();
            if (atd_sts.equalsIgnoreCase("p")) {
                present.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("a")) {
                absent.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("l")) {
                onleave.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("od")) {
                officeDuty.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("s")) {
                suspend.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("n")) {
                notmarked.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("rs")) {
                rest.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("ro")) {
                routeoff.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("ml")) {
                medicalLeave.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("cl")) {
                cleave.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("sp")) {
                spare.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("lv")) {
                lv_leave.setChecked(true);
            } else if (atd_sts.equalsIgnoreCase("t")) {
                transfer.setChecked(true);
            }

        } else {
            this.changeDate.setVisibility(View.GONE);
        }

        // hide keeps the Dialog instance so later openings can reuse it.
        this.cancel.setOnClickListener(v -> myDialog.hide());
        // Each status button handler below records its upper-case code in radioName and clears the
        // other twelve buttons, so only the tapped one stays checked.
        this.notmarked.setOnClickListener(v -> {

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
        this.present.setOnClickListener(v -> {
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
        this.absent.setOnClickListener(v -> {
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
        this.onleave.setOnClickListener(v -> {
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
        this.officeDuty.setOnClickListener(v -> {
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
        this.suspend.setOnClickListener(v -> {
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
        this.rest.setOnClickListener(v -> {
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
        this.routeoff.setOnClickListener(v -> {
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
        this.medicalLeave.setOnClickListener(v -> {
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
        this.cleave.setOnClickListener(v -> {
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
        this.spare.setOnClickListener(v -> {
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
        this.lv_leave.setOnClickListener(v -> {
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
        this.transfer.setOnClickListener(v -> {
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

        // Only marking mode posts anything. Either way the dialog is hidden right after, without
        // waiting for the server reply.
        this.ok.setOnClickListener(v -> {
            if (type.equalsIgnoreCase("listener")) {
                // If no button was tapped, radioName is still the "" set on opening, so the row's
                // existing status is posted unchanged. For example, a row with status "p" and no
                // tap sends "p" exactly as the server gave it.
                if (!radioName.trim().isEmpty()) {
                    markAtd();
                } else {
                    radioName = atd_sts;
                    markAtd();
                }
                myDialog.hide();
            } else {
                myDialog.hide();
            }
        });

        // The animation style and transparent window background are applied to the window before
        // show, so the layout's own background draws without the default dialog frame.
        myDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Posts one attendance mark asynchronously using the depot id, the "C" tag, the tapped
     * conductor's id, datetobeSend and radioName. Retrofit delivers the callbacks on the main
     * thread, so they can touch views directly.
     */
    private void markAtd() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.mark_atd(depot_id,atd_tag,cond_id,datetobeSend,radioName);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                try {


                    // Type 1 means success. Any other type shows the server's message as a Toast.
                    // A null body throws inside the try and ends in the "No data" Toast.
                    if (response.body().getType() == 1) {
                        pDialog.hide();
                        LayoutInflater li = LayoutInflater.from(getActivity());
                        View routeView = li.inflate(R.layout.assign_done_dialog, null);
                        AlertDialog.Builder builderInner = new AlertDialog.Builder(getActivity());
                        builderInner.setView(routeView);

                        ImageView img_done = routeView.findViewById(R.id.animation_view);
                        // The cast requires the layout's image drawable to be Animatable. If it is
                        // not, the exception goes to the catch below, which shows "No data" even
                        // though the server reported success.
                        Animatable anim = (Animatable) img_done.getDrawable();
                        anim.start();
                        builderInner.setTitle("Attendance Marked Successfully!");
                        builderInner.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is reloaded only when the user presses OK on the
                                // success dialog, so updated statuses appear only after that.
                                getAtdDetails();
                            }
                        });
                        builderInner.show();


                    } else {
                        pDialog.hide();
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    pDialog.hide();
                    try {
                        Toast.makeText(getActivity(),"No data",Toast.LENGTH_LONG).show();
                    }catch (Exception e2){
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Network or parsing failure. A red top snackbar is tried first, anchored on the
                // currently focused view. If building or showing it throws, a Toast with the same
                // text is shown, and if that throws too, the error is only printed.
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

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Builds the date posted by markAtd from calen. Example: day 5 of the third month (index 2)
     * becomes month 3, dialogDate "5-03-" plus the year, and datetobeSend year-03-05. The time in
     * s_time is formatted to minutes here.
     */
    private void setDateAndTime() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        this.s_time = dateFormat.format(this.calen.getTime());
        this.year = this.calen.get(Calendar.YEAR);
        this.month = this.calen.get(Calendar.MONTH);
        this.day = this.calen.get(Calendar.DAY_OF_MONTH);
        ++this.month;
        if (this.month < 10) {
            this.dialogDate = this.day + "-0" + this.month + "-" + this.year;
        } else {
            this.dialogDate = this.day + "-" + this.month + "-" + this.year;
        }
        this.changeDate.setText(this.dialogDate);
        // The date is read back from the label text and split on "-", so the label format
        // d-MM-yyyy and the three-part split must stay in step.
        final String[] separated = this.changeDate.getText().toString().split("-");
        final String date = separated[0];
        int dat = Integer.parseInt(date);
        String dt;
        // Only the day needs padding here; the month was padded when dialogDate was built.
        if (dat < 10) {
            dt = "0" + dat;
        } else {
            dt = String.valueOf(dat);
        }
        final String month = separated[1];
        final String years = separated[2];
        final String dates = years + "-" + month + "-" + dt;
        this.datetobeSend = dates;
    }

    /**
     * Date picker that writes the picked date into the dialog label and datetobeSend. month - 1
     * converts the field's 1-based month back to the picker's 0-based one. Days before calen's
     * moment cannot be chosen.
     */
    private void getDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(MarkAttendanceFragmentConductor.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // The month is padded to two digits in the label, e.g. picker month index 2 gives
                // "-03-".
                if (monthOfYear + 1 < 10) {
                    MarkAttendanceFragmentConductor.this.selected_todate = dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                } else {
                    MarkAttendanceFragmentConductor.this.selected_todate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }
                MarkAttendanceFragmentConductor.this.changeDate.setText(MarkAttendanceFragmentConductor.this.selected_todate);
                final String abc = MarkAttendanceFragmentConductor.this.changeDate.getText().toString();
                final String[] separated = abc.split("-");
                final String date = separated[0];
                final int dat = Integer.parseInt(date);
                if (dat < 10) {
                    final String s = "0" + dat;
                } else {
                    String.valueOf(dat);
                }
                final String month = separated[1];
                final String years = separated[2];
                // datetobeSend is rebuilt as year-month-day from the split label parts, with the
                // day exactly as it appears in the label.
                final String dates = years + "-" + month + "-" + date;
                MarkAttendanceFragmentConductor.this.datetobeSend = dates;

            }
        }, this.year, this.month - 1, this.day);
        datePickerDialog.getDatePicker().setMinDate(this.calen.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Fetches the depot's conductor list by depot_id. On type 1 it replaces the list and builds a
     * new adapter around it, so any search filter applied before is dropped. Other types just hide
     * the progress dialog and leave the list as it was.
     */
    private void getAtdDetails() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_conductor_list(depot_id);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                try {

                    // A null body throws and shows "No data".
                    if (response.body().getType() == 1) {
                        conductorDetails = response.body().getConductor_data();
                        // The listener field is passed in so that row taps reach the lambda set up
                        // in onCreateView.
                        markAttendanceConductorAdapter = new MarkAttendanceConductorAdapter(this,conductorDetails, MarkAttendanceFragmentConductor.this.getContext(), MarkAttendanceFragmentConductor.this.listener);
                        recyclerView.setAdapter(markAttendanceConductorAdapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        pDialog.hide();

                    } else {
                        pDialog.hide();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.hide();
                    try {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Same failure handling as in markAtd: snackbar first, then a Toast, then only a
                // printed stack trace.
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
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Required by the adapter's listener interface; row taps go through the listener lambda
     * instead.
     */
    @Override
    public void onRowClicked(final int position) {
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    /**
     * Runs on every edit, scrolling to the top and filtering by the whole box text, lowercased
     * with English rules.
     */
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Before the first successful load the adapter field is still null. The resulting
        // exception is caught and printed, so typing then has no effect on the screen.
        try {
            recyclerView.smoothScrollToPosition(0);
            markAttendanceConductorAdapter.filter(search_box.getText().toString().toLowerCase(Locale.ENGLISH));
            // An empty result shows "No match found". Any match hides that message again.
            if (markAttendanceConductorAdapter.getItemCount() == 0) {
                this.txt_content_unavailable.setText("No match found");
                this.txt_content_unavailable.setVisibility(View.VISIBLE);
            } else {
                this.txt_content_unavailable.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void afterTextChanged(final Editable editable) {
    }
}
