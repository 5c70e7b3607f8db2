/*
 * Shows, for one depot and one selected day, a list of per-depot summaries fetched from the
 * server, with either the detained or the idle vehicle count for each row. onCreate reads the
 * "status" extra and stored login values, fills in today's date in display and request formats,
 * then fetches if a connection exists. Picking a new date fetches again. The sort menu item
 * re-sorts the shared assignDetails list in place, and the inner adapter reads that list directly.
 * Back and Up both return to one of two dashboards, chosen by the stored tag.
 */
package drarolia.prtc.staff.admin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.RouteAssignDetail;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminIdleDetainActivity extends AppCompatActivity {

    /**
     * fromdatetobeSend and todatetobesend are yyyy-MM-dd strings sent to the server and are always
     * set to the same day; status is the "status" extra and chooses detained versus idle counts.
     */
    String date, months, selectedDate, s_time, district_id, username, domain, version, fromdatetobeSend, todatetobesend, status;
    ProgressDialog pDialog;
    /**
     * month is left 1-based by setDateAndTime, and getDate subtracts 1 for the picker; none of the
     * three is updated when a date is picked, so the picker always opens on today.
     */
    int year, month, day;
    EditText fromdate;
    /**
     * Captured once when the activity is created; it supplies today's date and the picker's latest
     * selectable moment.
     */
    Calendar calen = Calendar.getInstance();
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    CheckConnection chk;

    private TextView txtContentUnavailable;
    /**
     * true means the list is currently in descending order, so the next sort tap switches it to
     * ascending.
     */
    boolean state = true;
    /**
     * Shared by the response handler, the sort menu and the adapter; the adapter reads this field
     * rather than its constructor argument, so this list is what the ListView shows.
     */
    ArrayList<RouteAssignDetail> assignDetails = new ArrayList<>();
    ListView lv;
    DetainedVehicleAdapter list_adapter;
    TextView count;
    ArrayAdapter<String> adapter;
    RelativeLayout relay;
    /**
     * depo_id is the depot sent in the request; tag equal to "ad", ignoring case, sends Back and
     * Up to AdminMainActivity, and any other value sends them to MainDashboardTrackActivity.
     */
    String depo_id, tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detained_detail_status);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        status = intent.getStringExtra("status");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        // Missing keys fall back to empty strings, so an empty depo_id is still sent as-is.
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        domain = sharedprefs.getString("domain", "");
        version = sharedprefs.getString("version", "");
        depo_id = sharedprefs.getString("depot_id", "");
        tag = sharedprefs.getString("tag", "");

        lv = findViewById(R.id.list_vehicles);
        fromdate = findViewById(R.id.fromdate);

        txtContentUnavailable = findViewById(R.id.txt_content_unavailable);

        chk = new CheckConnection(this);
        pDialog = K.createProgressDialog(this);

        // Must run after fromdate is found and before the first fetch, because it fills in the
        // request dates.
        setDateAndTime();

        if (chk.isConnected()) {
            getDetainedVehicles();
        } else {
            // No request is made offline, so no adapter exists and sort taps do nothing.
            chk.showConnectionErrorDialog(1);
        }

    }

    /**
     * Builds the shown date as d-MM-yyyy, with day unpadded and month padded, then rebuilds it as
     * yyyy-MM-dd. For example, day 5 and month index 2 show "5-03-<year>" and send "<year>-03-05".
     */
    private void setDateAndTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        s_time = dateFormat.format(calen.getTime());

        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);
        // month becomes 1-based here; getDate() subtracts 1 again for the picker
        if (month + 1 < 10) {
            selectedDate = day + "-0" + (++month) + "-" + year;
        } else {
            selectedDate = day + "-" + (++month) + "-" + year;
        }
        fromdate.setText(selectedDate);
        // The text is read back and split on "-" so that the day can be zero-padded for the
        // request; the month part is already padded.
        String abc = fromdate.getText().toString();
        String[] separated = abc.split("-");
        String date = separated[0];
        int dat = Integer.parseInt(date);
        String dt;
        if (dat < 10) {
            dt = "0" + dat;
        } else {
            dt = String.valueOf(dat);
        }
        String month = separated[1];
        String years = separated[2];
        String dates = years + "-" + month + "-" + dt;
        fromdatetobeSend = dates;
        todatetobesend = dates;

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });
    }

    /**
     * Opens a date picker limited to dates up to now; choosing a date rebuilds both date strings
     * the same way as setDateAndTime and then reloads the list.
     */
    private void getDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, so 1 is added and months below 10 get a leading zero.
                if (monthOfYear + 1 < 10) {
                    selectedDate = dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                } else {
                    selectedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }
                fromdate.setText(selectedDate);
                String abc = fromdate.getText().toString();
                String[] separated = abc.split("-");
                String date = separated[0];
                int dat = Integer.parseInt(date);
                String dt;
                if (dat < 10) {
                    dt = "0" + dat;
                } else {
                    dt = String.valueOf(dat);
                }
                String month = separated[1];
                String years = separated[2];
                String dates = years + "-" + month + "-" + dt;
                fromdatetobeSend = dates;
                todatetobesend = dates;
                // The list is fetched again only here, after both request dates have been updated.
                getDetainedVehicles();
            }
        }, year, month - 1, day);
        // Dates after the moment captured in calen cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(calen.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Orders by the detained count parsed from its string, using the difference of the two counts;
     * 3 against 7 gives -4, so 3 comes first. A count that does not parse throws
     * NumberFormatException.
     */
    public static Comparator<RouteAssignDetail> AscDetained = new Comparator<RouteAssignDetail>() {

        @Override
        public int compare(RouteAssignDetail o1, RouteAssignDetail o2) {

            int detained1 = Integer.parseInt(o1.getDetained_vehs());
            int detained2 = Integer.parseInt(o2.getDetained_vehs());
            return detained1 - detained2;
        }

    };

    /**
     * Same count as AscDetained with the operands swapped, so larger detained counts come first.
     */
    public static Comparator<RouteAssignDetail> DescDetained = new Comparator<RouteAssignDetail>() {

        @Override
        public int compare(RouteAssignDetail o1, RouteAssignDetail o2) {

            int detained1 = Integer.parseInt(o1.getDetained_vehs());
            int detained2 = Integer.parseInt(o2.getDetained_vehs());
            return detained2 - detained1;
        }

    };

    /**
     * Orders by the idle count parsed from its string, smallest first, by subtraction.
     */
    public static Comparator<RouteAssignDetail> AscIdle = new Comparator<RouteAssignDetail>() {

        @Override
        public int compare(RouteAssignDetail o1, RouteAssignDetail o2) {

            int idle1 = Integer.parseInt(o1.getIdle_vehs());
            int idle2 = Integer.parseInt(o2.getIdle_vehs());
            return idle1 - idle2;
        }

    };

    /**
     * Same count as AscIdle with the operands swapped, so larger idle counts come first.
     */
    public static Comparator<RouteAssignDetail> DescIdle = new Comparator<RouteAssignDetail>() {

        @Override
        public int compare(RouteAssignDetail o1, RouteAssignDetail o2) {

            int idle1 = Integer.parseInt(o1.getIdle_vehs());
            int idle2 = Integer.parseInt(o2.getIdle_vehs());
            return idle2 - idle1;
        }

    };

    /**
     * Shows the progress dialog and queues an asynchronous call with the depot and the two request
     * dates. Retrofit runs the callback on the main thread, and each path through the callback
     * dismisses the dialog.
     */
    private void getDetainedVehicles() {
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.route_assignment_summery(depo_id, fromdatetobeSend, todatetobesend);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Only type 1 carries a list; any other type hides the list and shows the
                    // "content unavailable" text.
                    if (response.body().getType() == 1) {
                        txtContentUnavailable.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        // If the server sends a null list, the sort throws before the adapter is
                        // attached, and the inner catch shows "No data".
                        assignDetails = response.body().getRoute_assign_data();
                        try {
                            list_adapter = new DetainedVehicleAdapter(AdminIdleDetainActivity.this, assignDetails);
                            // The first view of any load is sorted descending by the count that
                            // status selects, before the adapter is attached.
                            if (status.equalsIgnoreCase("detained")) {
                                Collections.sort(assignDetails, DescDetained);
                                lv.setAdapter(list_adapter);
                                list_adapter.notifyDataSetChanged();
                            } else {
                                Collections.sort(assignDetails, DescIdle);
                                lv.setAdapter(list_adapter);
                                list_adapter.notifyDataSetChanged();
                            }
                            pDialog.dismiss();
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                            pDialog.dismiss();
                            Toast.makeText(AdminIdleDetainActivity.this, "No data", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        lv.setVisibility(View.GONE);
                        txtContentUnavailable.setVisibility(View.VISIBLE);
                        pDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    try {
                        Toast.makeText(AdminIdleDetainActivity.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.dismiss();
                t.printStackTrace();
                try {
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(AdminIdleDetainActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // sort_menu provides the R.id.sort item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.sort_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up restarts the dashboard chosen by tag with FLAG_ACTIVITY_CLEAR_TOP and finishes this
        // screen.
        if (id == android.R.id.home) {
            if (tag.equalsIgnoreCase("ad")) {
                Intent intent = new Intent(AdminIdleDetainActivity.this, AdminMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(AdminIdleDetainActivity.this, MainDashboardTrackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.sort && list_adapter != null) {
            // Before a list has loaded there is no adapter, and a tap does nothing.
            if (status.equalsIgnoreCase("detained")) {
                // Each tap flips state and re-sorts the same list in place, so the adapter only
                // needs notifyDataSetChanged.
                if (state) {
                    Collections.sort(assignDetails, AscDetained);
                    list_adapter.notifyDataSetChanged();
                    state = false;
                } else {
                    Collections.sort(assignDetails, DescDetained);
                    list_adapter.notifyDataSetChanged();
                    state = true;
                }
                return true;
            } else {
                if (state) {
                    Collections.sort(assignDetails, AscIdle);
                    list_adapter.notifyDataSetChanged();
                    state = false;
                } else {
                    Collections.sort(assignDetails, DescIdle);
                    list_adapter.notifyDataSetChanged();
                    state = true;
                }
                return true;
            }
        }
        // Other items, and sort taps made before any list has loaded, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back acts like Up, restarting the dashboard chosen by tag.
        if (tag.equalsIgnoreCase("ad")) {
            Intent intent = new Intent(AdminIdleDetainActivity.this, AdminMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(AdminIdleDetainActivity.this, MainDashboardTrackActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Draws one row per entry of the activity's assignDetails; getItem returns the whole list
     * rather than one entry, and position records the index drawn last.
     */
    class DetainedVehicleAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        int position;

        DetainedVehicleAdapter(Context c, ArrayList<RouteAssignDetail> vehicleDetails) {
            ctx = c;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return assignDetails.size();
        }

        @Override
        public Object getItem(int i) {
            return assignDetails;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View vv, ViewGroup viewGroup) {
            position = i;
            // A recycled row view is reused, and a new one is inflated only when none is passed
            // in.
            if (vv == null) {
                vv = inflater.inflate(R.layout.detained_items, null);
            }
            TextView depo_name = vv.findViewById(R.id.depo_name);
            TextView count = vv.findViewById(R.id.count);

            depo_name.setText(assignDetails.get(i).getDepo_name());
            // The same status check used for sorting chooses which count string the row shows.
            if (status.equalsIgnoreCase("detained")) {
                count.setText(assignDetails.get(i).getDetained_vehs());
            } else {
                count.setText(assignDetails.get(i).getIdle_vehs());
            }

            return vv;
        }
    }
}
