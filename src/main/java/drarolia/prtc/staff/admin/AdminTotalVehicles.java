/*
 * Shows per-depot vehicle counts for one chosen day: total, working, detained and idle. The counts
 * come from route_assignment_summery, called with the depot id from shared preferences and the
 * same yyyy-MM-dd date as both from and to. onCreate reads preferences and fills today's date
 * through setDateAndTime, then loads if a connection exists. Picking a new date in getDate reloads
 * the list. getTotalVehicles replaces assignDetails, sorts it largest-first and attaches a
 * VehicleAdapter that reads that outer field directly, so sorting in place plus
 * notifyDataSetChanged redraws the rows. Home and back both leave for one of two dashboards,
 * chosen by the stored tag.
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
import android.widget.Spinner;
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

public class AdminTotalVehicles extends AppCompatActivity {
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    /**
     * tag decides where home and back lead: "ad", in any case, opens AdminMainActivity, and
     * anything else opens MainDashboardTrackActivity.
     */
    String district_id, username, domain, version, depo_id, tag;
    Calendar calen = Calendar.getInstance();
    Spinner select_depo;
    ListView lv;
    TextView count;
    /**
     * Shared between the activity and VehicleAdapter; each successful load swaps in the server's
     * list, and the sort menu reorders it in place.
     */
    ArrayList<RouteAssignDetail> assignDetails = new ArrayList<>();
    EditText fromdate;
    RelativeLayout relay;
    ProgressDialog pDialog;

    /**
     * fromdatetobeSend and todatetobesend are assigned together, from one value, everywhere they
     * are set, so each request covers a single day.
     */
    String selectedDate, fromdatetobeSend, todatetobesend, s_time, months;
    /**
     * Today's date; after setDateAndTime, month is 1-based. The picker callback uses its own
     * parameters, so these fields stay on today and the picker always opens there.
     */
    int year, month, day;
    CheckConnection chk;
    ArrayAdapter<String> adapter;
    String status;
    VehicleAdapter list_adapter;
    private TextView txtContentUnavailable;
    String guide = "no";
    /**
     * true means the next sort tap sorts ascending and false means descending; each tap flips it.
     */
    boolean state = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_vehicles);

        String title = getIntent().getStringExtra("title");

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        // Session values are read once here; an absent key yields an empty string rather than
        // null, so the tag checks in home and back never meet null.
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        domain = sharedprefs.getString("domain", "");
        version = sharedprefs.getString("version", "");
        depo_id = sharedprefs.getString("depot_id", "");
        tag = sharedprefs.getString("tag", "");

        select_depo = findViewById(R.id.s_depos);
        lv = findViewById(R.id.list_vehicles);
        fromdate = findViewById(R.id.fromdate);
        count = findViewById(R.id.count);
        txtContentUnavailable =  findViewById(R.id.txt_content_unavailable);

        // check connection
        chk = new CheckConnection(this);

        //CREATE PROGRESS DIALOG
        pDialog = K.createProgressDialog(this);

        relay = findViewById(R.id.relay);
        // Must run before the first load, because it fills the two request dates; without it the
        // request would go out with them unset.
        setDateAndTime();

        // Without a connection nothing is requested and the list stays empty until a date is
        // picked.
        if (chk.isConnected()) {
            getTotalVehicles();
        } else {
            chk.showConnectionErrorDialog(1);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sort_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves exactly like the back button: it starts a dashboard and finishes
        // this activity instead of popping back.
        if (id == android.R.id.home) {
            if (tag.equalsIgnoreCase("ad")) {
                Intent intent = new Intent(AdminTotalVehicles.this, AdminMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(AdminTotalVehicles.this, MainDashboardTrackActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.sort && list_adapter != null) {
            // Before a list has loaded there is no adapter, and a tap does nothing.

            if (state) {
                // Sorting assignDetails in place is enough, because the adapter reads that same
                // field on every redraw.
                Collections.sort(assignDetails, AscTotal);
                list_adapter.notifyDataSetChanged();
                state = false;
            } else {
                Collections.sort(assignDetails, DescTotal);
                list_adapter.notifyDataSetChanged();
                state = true;
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Orders by total_vehs parsed as an int, smallest first: totals "12" and "5" give 12 - 5 = 7,
     * so "5" comes first. A null or non-numeric total makes parseInt throw NumberFormatException
     * mid-sort.
     */
    public static Comparator<RouteAssignDetail> AscTotal = new Comparator<RouteAssignDetail>() {

        public int compare(RouteAssignDetail s1, RouteAssignDetail s2) {
            int total1 = Integer.parseInt(s1.getTotal_vehs());
            int total2 = Integer.parseInt(s2.getTotal_vehs());
            return (total1 - total2);
        }
    };

    /**
     * Same numeric ordering as AscTotal, reversed: largest total first. This is the
     * order every fresh load is shown in.
     */
    public static Comparator<RouteAssignDetail> DescTotal = new Comparator<RouteAssignDetail>() {

        public int compare(RouteAssignDetail s1, RouteAssignDetail s2) {
            int total1 = Integer.parseInt(s1.getTotal_vehs());
            int total2 = Integer.parseInt(s2.getTotal_vehs());
            return (total2 - total1);
        }
    };


    @Override
    public void onBackPressed() {
        // Same routing as the up arrow, so back never simply returns to the previous screen.
        if (tag.equalsIgnoreCase("ad")) {
            Intent intent = new Intent(AdminTotalVehicles.this, AdminMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(AdminTotalVehicles.this, MainDashboardTrackActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void setDateAndTime() {

        final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        s_time = dateFormat.format(calen.getTime());

        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);

        // month is kept 1-based from here on; getDate() passes month - 1 to the picker
        if (++month < 10) {
            selectedDate = day + "-" + "0" + month + "-" + year;
        } else {
            selectedDate = day + "-" + month + "-" + year;
        }
        fromdate.setText(selectedDate);
        // The shown text is split again to build the request form: the day is padded, so "5-03-"
        // plus the year becomes the year followed by "-03-05". The display keeps the unpadded day.
        String abc = fromdate.getText().toString();
        String[] separated = abc.split("-");
        String date = separated[0]; // date
        String dt;
        int dat = Integer.parseInt(date);

        if (dat < 10) {
            dt = ("0" + dat);
        } else {
            dt = String.valueOf(dat);
        }
        String month = separated[1]; // month
        String years = separated[2];
        String dates = (years + "-" + month + "-" + dt);
        fromdatetobeSend = dates;
        todatetobesend = dates;

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });
    }


    private void getDate() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(AdminTotalVehicles.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Same conversion as setDateAndTime, from the picker's 0-based month.
                        // Picking month index 10, day 7 shows "7-11-" plus the year and sends the
                        // year plus "-11-07".
                        if ((monthOfYear + 1) < 10) {

                            selectedDate = dayOfMonth + "-" + "0" + (monthOfYear + 1) + "-" + year;

                        } else {

                            selectedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        }
                        fromdate.setText(selectedDate);
                        String abc = fromdate.getText().toString();
                        String[] separated = abc.split("-");
                        String date = separated[0]; // date
                        String dt;
                        int dat = Integer.parseInt(date);
                        if (dat < 10) {
                            dt = ("0" + dat);

                        } else {
                            dt = String.valueOf(dat);
                        }
                        String month = separated[1]; // month
                        String years = separated[2];
                        String dates = (years + "-" + month + "-" + dt);
                        fromdatetobeSend = dates;
                        todatetobesend = dates;

                        // Each picked date reloads at once, without the connection check used in
                        // onCreate.
                        getTotalVehicles();
                    }
                }, year, month - 1, day);

        // no dates after today
        datePickerDialog.getDatePicker().setMaxDate(calen.getTimeInMillis());

        datePickerDialog.show();
    }

    private void getTotalVehicles() {

        // Each branch below, in both onResponse and onFailure, dismisses this dialog, so it never
        // stays up after a reply or a failure.
        pDialog.show();

        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.route_assignment_summery(depo_id, fromdatetobeSend, todatetobesend);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Type 1 means rows are present; any other type hides the list and shows the
                    // empty message. A null body, which Retrofit gives for non-2xx replies, throws
                    // here and ends in the "No data" toast.
                    if (response.body().getType() == 1) {
                        txtContentUnavailable.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                        // The list reference is replaced, not refilled, so earlier adapters still
                        // point at the field, not at the old list.
                        assignDetails = response.body().getRoute_assign_data();
                        try {
                            // The adapter is built before the sort, but it reads assignDetails
                            // lazily, so the first draw already shows the largest totals first.
                            list_adapter = new VehicleAdapter(AdminTotalVehicles.this, assignDetails);
                            Collections.sort(assignDetails, DescTotal);
                            lv.setAdapter(list_adapter);
                            list_adapter.notifyDataSetChanged();
                            pDialog.dismiss();

                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                            pDialog.dismiss();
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
                        // The toast is wrapped so that a failure to show it cannot escape the
                        // callback.
                        Toast.makeText(AdminTotalVehicles.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                try {
                    // If building or styling the snackbar throws, the same message falls back to a
                    // Toast.
                    TSnackbar snackbar = TSnackbar
                            .make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(AdminTotalVehicles.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rows are drawn from the outer assignDetails field; the constructor's list argument is not
     * kept, and getCount follows the field's current size.
     */
    class VehicleAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        int j;

        VehicleAdapter(Context c, ArrayList<RouteAssignDetail> vehicleDetails) {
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vv = view;
            j = i;

            // A recycled row view is reused as is, and all five texts are overwritten for position
            // i, so no stale values carry over.
            if (vv == null) {
                vv = inflater.inflate(R.layout.total_vehicle_adapter, null);
            }
            TextView depo_name = vv.findViewById(R.id.depo_name);
            TextView total = vv.findViewById(R.id.total);
            TextView work = vv.findViewById(R.id.working);
            TextView detained = vv.findViewById(R.id.detained);
            TextView idle = vv.findViewById(R.id.idle);

            // Each value is a string straight from RouteAssignDetail and is shown unformatted; a
            // null would show as an empty text.
            depo_name.setText(assignDetails.get(i).getDepo_name());
            total.setText(assignDetails.get(i).getTotal_vehs());
            work.setText(assignDetails.get(i).getWorking_vehs());
            detained.setText(assignDetails.get(i).getDetained_vehs());
            idle.setText(assignDetails.get(i).getIdle_vehs());

            return vv;
        }
    }
}
