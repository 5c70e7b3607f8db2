/*
 * Lets driver or conductor staff choose a source stop, destination stop, vehicle type, date and
 * time for a departure lookup, then hands those choices to ETDDestinationStationInformation. On
 * creation it loads the stop list from the server into stopsDetails and the vehicle types from
 * LoadVehicleData, and the three text fields open dialogs over those lists. A source pick,
 * reported back through the SourceListener callbacks, stores its id and fetches the matching
 * destinations into destsDetails. A worker thread rewrites the time field each minute through a
 * main-thread handler until the user picks a time or the screen is destroyed; both of these clear
 * the shared run flag. Submit checks that the two stop names differ and starts the next screen
 * with the chosen values as extras, while back and home return to the dashboard chosen by the
 * stored tag.
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.AppPreferences;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Dialog.DestinationDialog;
import drarolia.prtc.staff.Dialog.SourceDialog;
import drarolia.prtc.staff.Dialog.VehicleTypeDialog;
import drarolia.prtc.staff.Listener.SourceListener;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.LoadVehicleData;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.StopsDetails;
import drarolia.prtc.staff.response.VehicleType;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Passed as the listener to all three selection dialogs built in onCreate, so picks and list
 * responses from them arrive in the callbacks at the end of the class.
 */
public class ETDSelectSourceStation extends AppCompatActivity implements SourceListener {
    SharedPreferences sharedprefs;
    /**
     * Read from the login preferences in onCreate; tag picks the dashboard that back and home
     * return to, "D" for driver and "C" for conductor.
     */
    String username, code, tag;
    SharedPreferences.Editor editor;
    AppPreferences appPrefs;
    ProgressDialog progressDialog;
    List<String> sourcename = new ArrayList<String>();
    private Spinner sourcestation;
    private Spinner destinations;
    private Button btnSubmit;
    List<String> destinationname = new ArrayList<String>();
    List<String> type = new ArrayList<String>();
    List<String> time = new ArrayList<String>();
    List<String> name = new ArrayList<>();
    ArrayAdapter<String> stopsAdp;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> destinationdataAdapter;
    boolean isFirst = false;
    ImageView submit;
    /**
     * Ids of the chosen stops, set only by the dialog callbacks and empty until a pick is made;
     * they are sent as extras even when still empty.
     */
    String source_id = "", destination_id = "";
    /**
     * Set by onVehicleChange, but the submit handler overwrites it from the vehicle type text
     * before it is sent.
     */
    String type_id = "";
    String current_date, selected_totime;
    String months;
    String depo_id;
    String user_id;
    /**
     * Captured once when the activity object is built; setDate and setDateAndTime both read it, so
     * the initial date and time shown come from that moment and are not refreshed.
     */
    Calendar calen = Calendar.getInstance();
    String s_time;
    TimePickerDialog timePickerDialog;
    EditText date, times, et_source, et_dest, et_vehicleType;
    int hour;
    int minute;
    int minutes, seconds;
    /**
     * Backing lists for the source, destination and vehicle type dialogs; each is replaced whole
     * by a server response or LoadVehicleData rather than filled in place.
     */
    ArrayList<StopsDetails> stopsDetails = new ArrayList<StopsDetails>();
    ArrayList<StopsDetails> destsDetails = new ArrayList<StopsDetails>();
    ArrayList<VehicleType> vehicleDetails = new ArrayList<VehicleType>();
    private Spinner vehicle_type;
    int day, month, year;
    ArrayList<String> arr_stops = new ArrayList();
    /**
     * Shared between the timer thread and the main thread, hence volatile; nothing in this class
     * sets it true again, so once cleared the minute refresh cannot restart.
     */
    volatile boolean run = true;
    /**
     * Created during construction on the main thread, so runnables the timer thread posts here run
     * on the main thread, where the EditText can be touched.
     */
    Handler mHandler = new Handler();
    private VehicleTypeDialog vehicleTypeDialog;
    private DestinationDialog destDialog;
    private SourceDialog sourceDialog;

    /**
     * Target of the alert dialog's OK message; the switch has no cases, so the message is received
     * and nothing else happens.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what){

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edt_select_station_values);

        appPrefs = new AppPreferences(getApplicationContext());

        // Missing keys fall back to empty strings, so tag and the ids are never null but may be
        // empty.
        sharedprefs = this.getSharedPreferences("login_user_pass",
                Context.MODE_PRIVATE);
        username = sharedprefs.getString("s_uuser", "");
        user_id = sharedprefs.getString("id", "");
        depo_id = sharedprefs.getString("depot_id", "");
        code = sharedprefs.getString("code", "");
        tag = sharedprefs.getString("tag", "");

        et_source = findViewById(R.id.et_source);
        et_dest = findViewById(R.id.et_dest);
        et_vehicleType = findViewById(R.id.et_vehicleType);

        submit = findViewById(R.id.submit);

        date = findViewById(R.id.date);
        times = findViewById(R.id.time);
        date.setOnClickListener((v)->getDate());

        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Departure (ETD)");

        // Replaces the name read from preferences; this fixed value is what getStopList and
        // getDestList send to the server.
        username = "prtc";
        // Only starts an asynchronous fetch; stopsDetails stays empty until its response is
        // handled.
        getStopList();
        addVehicleType();
        addListenerOnButton();
        // setDate runs first and writes the visible date text; setDateAndTime then replaces
        // current_date and s_time with other formats without touching that text.
        setDate();
        setDateAndTime();
        timer();
        // Each show call passes the list field as it is at tap time, so a later replacement of
        // stopsDetails, destsDetails or vehicleDetails is picked up on the next tap.
        sourceDialog = new SourceDialog(this, this);
        destDialog = new DestinationDialog(this, this);
        vehicleTypeDialog = new VehicleTypeDialog(this, this);

        et_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceDialog.show(stopsDetails);
            }
        });

        et_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destDialog.show(destsDetails);
            }
        });

        et_vehicleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vehicleTypeDialog.show(vehicleDetails);
            }
        });
    }


    /**
     * Opens a date picker starting at today and writes the pick to the date field as "MMM dd ,
     * yyyy": month abbreviation, two-digit day, then year.
     */
    private void getDate() {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd , yyyy");
        Calendar newCalendar = Calendar.getInstance();
        final DatePickerDialog dpd = new DatePickerDialog(ETDSelectSourceStation.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                date.setText(format.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // Only today and tomorrow can be picked
        long now = System.currentTimeMillis() - 1000;
        dpd.getDatePicker().setMinDate(now);
        // 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, which fits in an int before it is added
        // to the long; the max is therefore exactly one day after the min.
        dpd.getDatePicker().setMaxDate(now + (1000 * 60 * 60 * 24));

        dpd.show();
    }

    /**
     * The static setter is called before the getter, and the list the getter returns becomes
     * vehicleDetails.
     */
    public void addVehicleType() {
        LoadVehicleData.setVehicleType();
        vehicleDetails = LoadVehicleData.getVehicleType();
    }

    /**
     * Builds the initial date text from calen by mapping the 0-based Calendar month, plus one, to
     * a three-letter name; month index 2 becomes 3, giving "Mar", and day 7 then gives "Mar 7 , "
     * followed by the year.
     */
    public void setDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "HH:mm:ss");
        s_time = dateFormat.format(calen.getTime());
        this.year = calen.get(Calendar.YEAR);
        this.month = calen.get(Calendar.MONTH);
        this.day = calen.get(Calendar.DAY_OF_MONTH);
        this.month = this.month + 1;
        if (this.month == 1) {
            months = "Jan";
        } else if (this.month == 2) {
            months = "Feb";
        } else if (this.month == 3) {
            months = "Mar";
        } else if (this.month == 4) {
            months = "Apr";
        } else if (this.month == 5) {
            months = "May";
        } else if (this.month == 6) {
            months = "Jun";
        } else if (this.month == 7) {
            months = "Jul";
        } else if (this.month == 8) {
            months = "Aug";
        } else if (this.month == 9) {
            months = "Sep";
        } else if (this.month == 10) {
            months = "Oct";
        } else if (this.month == 11) {
            months = "Nov";
        } else if (this.month == 12) {
            months = "Dec";
        }
        current_date = months + " " + this.day + " , " + this.year;
        date.setText(current_date);
    }

    // Refreshes the time field with the current time every minute, until a time is picked or the
    // screen is destroyed
    public void timer() {
        // The thread sleeps first, so the field is first refreshed about 60 s after start, not at
        // the next minute boundary; any exception is swallowed and the loop goes on.
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (run) {
                    try {
                        Thread.sleep(60000);

                        // The text is set on the main thread through mHandler, and run is checked
                        // again there because a pick may clear it after this runnable was queued.
                        mHandler.post(new Runnable() {
                            public void run() {
                                if (!run) return;
                                Calendar c = Calendar.getInstance();
                                int min = c.get(Calendar.MINUTE);
                                int hour = c.get(Calendar.HOUR_OF_DAY);
                                // For example 9:05 on the 24-hour clock becomes "09:05"; this also
                                // replaces any earlier selected_totime.
                                selected_totime = String.format("%02d:%02d", hour, min);
                                times.setText(selected_totime);
                            }
                        });
                    } catch (Exception en) {
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Sets the time field to calen's time as "HH:mm" and stores hour for the picker; current_date
     * becomes day-month-year with only the month zero-padded, so day 7 of month 3 gives "7-03-"
     * plus the year.
     */
    private void setDateAndTime() {

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "HH:mm");

        s_time = dateFormat.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);

        month = month + 1;
        hour = calen.get(Calendar.HOUR_OF_DAY);
        minutes = calen.get(Calendar.MINUTE);
        if (month < 10) {
            current_date = day + "-" + "0" + month + "-" + year;
        } else current_date = day + "-" + month + "-" + year;

        {
            times.setText(s_time);
            // Tapping the time field opens the picker; until a pick is made, the timer thread
            // keeps overwriting this field.
            times.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getTime();

                }
            });

        }
    }

    /**
     * Opens a 24-hour time picker preset to the hour captured in setDateAndTime, with minute 0.
     */
    private void getTime() {

        TimePickerDialog mTimePicker = new TimePickerDialog(ETDSelectSourceStation.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {


                // Cleared before the pick is written so the timer stops replacing the user's time;
                // this lasts for the life of the screen.
                run = false;
                selected_totime = String.format("%02d:%02d", hours, minutes);
                times.setText(selected_totime);

            }
        }, hour, 0, true);
        mTimePicker.show();
    }

    @Override
    protected void onDestroy() {
        // Lets the timer loop end; the worker may still sleep up to 60 s, and a runnable it posts
        // after that sees run false and returns.
        run = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Routes by the stored tag to the matching dashboard and finishes this screen; for any
        // other tag neither branch runs and super is not called, so the back press has no effect.
        if (tag.equalsIgnoreCase("D")) {
            Intent intent = new Intent(ETDSelectSourceStation.this,
                    DriverDashboardActivity.class);
            startActivity(intent);
            finish();
        } else if (tag.equalsIgnoreCase("C")) {
            Intent intent = new Intent(ETDSelectSourceStation.this,
                    ConductorDashboardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home uses the same routing as back, but super is called for every item afterwards and
        // its result is returned.
        if (item.getItemId() == android.R.id.home) {
            if (tag.equalsIgnoreCase("D")) {
                Intent intent = new Intent(ETDSelectSourceStation.this,
                        DriverDashboardActivity.class);
                startActivity(intent);
                finish();
            } else if (tag.equalsIgnoreCase("C")) {
                Intent intent = new Intent(ETDSelectSourceStation.this,
                        ConductorDashboardActivity.class);
                startActivity(intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shown when submit finds the two stop names equal; pressing OK sends message 0 to handler.
     */
    private void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(ETDSelectSourceStation.this).create();
        alertDialog.setTitle("PRTC Application");
        alertDialog.setMessage("Source and Destination station must be different.");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                Message.obtain(handler, 0));
        alertDialog.show();
    }

    public void addListenerOnButton() {
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String source_name = et_source.getText().toString();
                String destination_name = et_dest.getText().toString();
                String vehicleType = et_vehicleType.getText().toString();
                String time_interval = times.getText().toString();
                String date_interval = date.getText().toString();

                // Only the exact text "ALL" gives "1"; any other text, including an empty field,
                // gives "2", replacing whatever onVehicleChange stored.
                if (vehicleType.equals("ALL")) {
                    type_id = "1";
                } else {
                    type_id = "2";
                }

                Log.i("", "source user_id " + source_id);
                Log.i("", "destination user_id  " + destination_id);
                Log.i("", "source name " + source_name);
                Log.i("", "destination name " + destination_name);
                Log.i("", "Type " + vehicleType);
                Log.i("", "Type_id " + type_id);
                Log.i("", "source name " + time_interval);

                // Compares the displayed names case-sensitively, not the ids; two empty fields are
                // equal, so submitting before choosing either stop also shows this dialog.
                if (source_name.equals(destination_name)) {

                    ETDSelectSourceStation.this.showDialog();

                } else {

                    Intent intent = new Intent(
                            ETDSelectSourceStation.this,
                            ETDDestinationStationInformation.class);

                    // The ids come from the dialog callbacks and may still be empty; TIME and DATE
                    // are the field texts as shown, in the forms written by the timer, the pickers
                    // or setDate.
                    intent.putExtra("SOURCE_ID", source_id);
                    intent.putExtra("DESTINATION_ID", destination_id);
                    intent.putExtra("SOURCE_NAME", source_name);
                    intent.putExtra("DESTINATION_NAME", destination_name);
                    intent.putExtra("TYPE", type_id);
                    intent.putExtra("TIME", time_interval);
                    intent.putExtra("DATE", date_interval);

                    startActivity(intent);
                    // Finishing removes this screen from the back stack once the next one is
                    // started.
                    finish();
                }
            }

        });

    }

    /**
     * Shows a non-cancelable progress dialog, then asks the server for stops with username; the
     * callback replaces stopsDetails when the response type is 1 and otherwise leaves it as it
     * was.
     */
    public void getStopList() {
        try {
            progressDialog = new ProgressDialog(ETDSelectSourceStation.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiHolder apiHolder = ServiceConnection
                .getClient(ETDSelectSourceStation.this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.getStops_etd(username);
        // On Android, Retrofit delivers these callbacks on the main thread, so the UI calls inside
        // them need no posting.
        call.enqueue(new retrofit2.Callback<MainResponse>() {

            @Override
            public void onResponse(Call<MainResponse> call,
                                   Response<MainResponse> response) {
                try {

                    // A null body throws here and lands in the catch below, which shows "No data";
                    // a type other than 1 leaves the list alone with no message.
                    if (response.body().getType() == 1) {

                        stopsDetails = response.body().getStop_details();

                        try {
                            progressDialog.hide();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(ETDSelectSourceStation.this, "No data", Toast.LENGTH_LONG)
                                .show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Runs after both branches so the progress dialog is removed whether or not the
                // data was usable.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The snackbar is anchored on the focused view; if making or showing it
                    // throws, the same text is shown as a Toast instead.
                    TSnackbar snackbar = TSnackbar
                            .make(getCurrentFocus(),
                                    "Server Response Timeout, Try Again!",
                                    TSnackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView
                            .findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();

                } catch (Exception e) {
                    try {
                        Toast.makeText(ETDSelectSourceStation.this,
                                "Server Response Timeout, Try Again!",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Same flow as getStopList, but sends username and the given id and stores the result in
     * destsDetails; onSourceChange passes the chosen source id here.
     */
    public void getDestList(String dest_id) {
        try {
            progressDialog = new ProgressDialog(ETDSelectSourceStation.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiHolder apiHolder = ServiceConnection
                .getClient(ETDSelectSourceStation.this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.getStops_etd_dest(username, dest_id);
        call.enqueue(new retrofit2.Callback<MainResponse>() {

            @Override
            public void onResponse(Call<MainResponse> call,
                                   Response<MainResponse> response) {
                try {

                    if (response.body().getType() == 1) {

                        // Only the list is replaced; a destination chosen for an earlier source
                        // keeps its text and id.
                        destsDetails = response.body().getStop_details();
                        try {
                            progressDialog.hide();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(ETDSelectSourceStation.this, "No data", Toast.LENGTH_LONG)
                                .show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    TSnackbar snackbar = TSnackbar
                            .make(getCurrentFocus(),
                                    "Server Response Timeout, Try Again!",
                                    TSnackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView
                            .findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();

                } catch (Exception e) {
                    try {
                        Toast.makeText(ETDSelectSourceStation.this,
                                "Server Response Timeout, Try Again!",
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Linear, case-insensitive search of stopsDetails by name; returns the first matching stop's
     * id, or "" when none matches or the list is empty.
     */
    String getId(String stopName) {
        for (int i = 0; i < stopsDetails.size(); i++) {
            if (stopsDetails.get(i).getName().equalsIgnoreCase(stopName))
                return stopsDetails.get(i).getId();
        }
        return "";
    }

    /**
     * Receives the stop picked in the source dialog; besides storing it, it starts the destination
     * fetch for that stop, which replaces the progressDialog reference.
     */
    @Override
    public void onSourceChange(StopsDetails stopsDetails) {
        et_source.setText(stopsDetails.getName());
        source_id = stopsDetails.getId();
        getDestList(source_id);
    }

    /**
     * On a response while the list is empty, the list is only stored, not shown; once it holds
     * stops, a later response just reopens the dialog with the kept list and the response is
     * ignored.
     */
    @Override
    public void sourceResponse(MainResponse mainResponse) {
        if (stopsDetails.isEmpty()) {
            stopsDetails = mainResponse.getStop_details();
        } else {
            sourceDialog.show(stopsDetails);
        }
    }

    @Override
    public void onDestinationChange(StopsDetails destsDetails) {
        et_dest.setText(destsDetails.getName());
        destination_id = destsDetails.getId();
    }

    /**
     * Mirrors sourceResponse for the destination list and dialog.
     */
    @Override
    public void destinationResponse(MainResponse mainResponse) {
        if (destsDetails.isEmpty()) {
            destsDetails = mainResponse.getStop_details();
        } else {
            destDialog.show(destsDetails);
        }
    }

    /**
     * The type_id set here does not reach the next screen unchanged, since submit recomputes it
     * from the field text.
     */
    @Override
    public void onVehicleChange(VehicleType vehicleType) {
        et_vehicleType.setText(vehicleType.getName());
        type_id = vehicleType.getId();
    }

    /**
     * Same pattern as sourceResponse: an empty list is refilled from LoadVehicleData's static
     * getter, otherwise the dialog is reopened with the current list; the argument is not read.
     */
    @Override
    public void onVehicleResponse(LoadVehicleData vehicleData) {
        if (vehicleDetails.isEmpty()) {
            vehicleDetails = LoadVehicleData.getVehicleType();
        } else {
            vehicleTypeDialog.show(vehicleDetails);
        }
    }
}
