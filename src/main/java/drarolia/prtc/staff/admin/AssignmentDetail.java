/*
 * Shows a per-depot assignment percentage list for one chosen day, fetched from the route
 * assignment summary service. onCreate reads the login preferences, fills the date field with
 * today, builds the request dates and fetches; picking another date in the dialog rebuilds the
 * same dates and fetches again. The response list is held in assignDetails, which the inner
 * adapter reads directly, so the sort menu reorders that list with the two percentage comparators
 * and only notifies the adapter. Back and the home arrow both leave for a dashboard chosen by the
 * stored tag.
 */
package drarolia.prtc.staff.admin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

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

public class AssignmentDetail extends AppCompatActivity {
    Toolbar toolbar;
    String tag,versionname,depo_id;
    CheckConnection chk;
    ProgressDialog pDialog;
    EditText fromdate;
    ImageView sort;
    ListView listView;
    Button view_button;
    /**
     * Last sort direction chosen from the menu; false until the first sort tap.
     */
    boolean state = false;
    public LinearLayoutManager layoutManager;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    String dis_usrname;
    private TextView txtContentUnavailable;
    /**
     * fromdatetobeSend and todatetobesend always hold the same day in year-month-day order, set
     * together by setDateAndTime and the date picker, and are sent as the range of the summary
     * request.
     */
    String s_time, fromdatetobeSend, todatetobesend, selectedDate;
    /**
     * Captured once when the activity is created; it supplies today's date and is the latest date
     * the picker allows.
     */
    Calendar calen = Calendar.getInstance();
    int day, year, month;
    /**
     * Replaced by each successful response; the list adapter and both sort paths read this field.
     */
    ArrayList<RouteAssignDetail> assignDetails = new ArrayList<RouteAssignDetail>();
    AssignmentDetailAdapter assignmentDetailAdapter;
    AssignmentPercentageAdapter assignmentPercentageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_detail_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Assignment Details");
        sharedprefs = getSharedPreferences("login_user_pass", MODE_PRIVATE);
        editor = sharedprefs.edit();
        // An "ad" tag sends an empty depot id in the request, while any other tag sends the stored
        // depot_id.
        tag = sharedprefs.getString("tag", "");

        if (tag.equalsIgnoreCase("ad")) {
            depo_id = "";
        }else{
            depo_id = sharedprefs.getString("depot_id","");
        }
        editor.putString("version", versionname);
        editor.commit();
        chk = new CheckConnection(this);
        fromdate = findViewById(R.id.fromdate);
        listView = findViewById(R.id.recyclerView);
        txtContentUnavailable = findViewById(R.id.txt_content_unavailable);
        pDialog = K.createProgressDialog(this);
        // Must run before the fetch, since it fills the two request dates that
        // getAssignmentDetails sends.
        setDateAndTime();
        if (chk.isConnected()) {
            getAssignmentDetails();
        }else{
            chk.showConnectionErrorDialog(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.sort_menu, menu);
        return true;
    }

    /* to get assignment detail*/
    private void getAssignmentDetails() {

        // Every path through onResponse and onFailure hides this dialog again.
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.route_assignment_summery(depo_id, fromdatetobeSend, todatetobesend);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                try {

                    // Only type 1 counts as data; any other type hides the list and shows the
                    // "content unavailable" text. An exception thrown here, such as a missing
                    // body, ends in the "No data" toast instead.
                    if (response.body().getType() == 1) {

                        txtContentUnavailable.setVisibility(View.GONE);
                        assignDetails = response.body().getRoute_assign_data();

                        // The adapter is handed the list but reads the activity's assignDetails
                        // field, so later sorts of that field reach the rows after
                        // notifyDataSetChanged.
                        assignmentPercentageAdapter = new AssignmentPercentageAdapter(AssignmentDetail.this, assignDetails);
                        listView.setAdapter(assignmentPercentageAdapter);
                        // Sorts in place by RouteAssignDetail's own ordering; the adapter just set
                        // reads this same list.
                        Collections.sort(assignDetails);
                        listView.setVisibility(View.VISIBLE);

                        pDialog.hide();

                    } else {
                        listView.setVisibility(View.GONE);
                        txtContentUnavailable.setVisibility(View.VISIBLE);
                        pDialog.hide();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(AssignmentDetail.this, "No data", Toast.LENGTH_LONG).show();
                        pDialog.hide();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.hide();
                t.printStackTrace();
                try {
                    // If building or showing the snackbar throws, for example when no view has
                    // focus, the catch below shows the same message as a toast.
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(AssignmentDetail.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });
    }

    private void setDateAndTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        s_time = dateFormat.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so one is added and month holds the 1-based value from here
        // on; getDate subtracts it again for the picker.
        month = month + 1;
        // Only the month is zero-padded for display; the day is left as is. For day 5 and month
        // index 2 the field shows "5-03-" followed by the year.
        if (month < 10) {
            selectedDate = day + "-" + "0" + (month) + "-" + "" + year;
        } else {
            selectedDate = day + "-" + (month) + "-" + "" + year;
        }
        fromdate.setText(selectedDate);

        // The request date is rebuilt from the text just set: split on "-", the day is padded to
        // two digits and the parts are reversed, so "5-03-" plus the year becomes the year
        // followed by "-03-05".
        String abc = fromdate.getText().toString();
        String[] separated = abc.split("-");
        String date = separated[0];// this will contain date
        int dat = Integer.parseInt(date);
        String d="";
        if (dat<10){
            d=("0"+dat);
        }else {
            d= String.valueOf(dat);
        }
        String month = separated[1]; // this will contain month
        String y = separated[2]; // this will contain year
        String df2 = y + "-" + month + "-" + d;
        fromdatetobeSend = df2;
        todatetobesend = df2;

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });
    }

    /**
     * Opens a date picker starting at the day stored by setDateAndTime; those year, month and day
     * fields are not updated on a pick, so each opening starts at that day again.
     */
    private void getDate() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Same formatting as setDateAndTime: the 0-based picker month is shifted and
                // padded, then the request day is padded and the parts reversed before a new
                // fetch.
                if (monthOfYear + 1 < 10) {
                    selectedDate = dayOfMonth + "-" + "0" + (monthOfYear + 1) + "-" + "" + year;
                } else {
                    selectedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + "" + year;
                }
                fromdate.setText(selectedDate);
                String abc = fromdate.getText().toString();
                String[] separated = abc.split("-");
                String date = separated[0];// this will contain date
                int dat = Integer.parseInt(date);
                String d="";
                if (dat<10){
                    d=("0"+dat);
                }else {
                    d= String.valueOf(dat);
                }
                String month = separated[1]; // this will contain month
                String y = separated[2]; // this will contain year
                String df2 = y + "-" + month + "-" + d;
                fromdatetobeSend = df2;
                todatetobesend = df2;
                // Every pick triggers a fresh request, which on success replaces assignDetails and
                // the adapter.
                getAssignmentDetails();
            }
        }, year, month - 1, day);
        // Dates after the moment captured in calen cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(calen.getTimeInMillis());
        datePickerDialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow starts the dashboard for the stored tag and finishes this screen, matching
        // onBackPressed.
        if (id == android.R.id.home) {
            if (tag.equalsIgnoreCase("ad")){
                Intent intent = new Intent(this, AdminMainActivity.class);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(this, MainDashboardTrackActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.sort && assignmentPercentageAdapter != null) {
            // Before a list has loaded there is no adapter, and a tap does nothing.
            // state records the last sort direction. It starts false, so the first tap sorts
            // ascending and each later tap flips the direction.
            if(state){
                Collections.sort(assignDetails, AscPercentage);
                assignmentPercentageAdapter.notifyDataSetChanged();
                state=false;
            }else {
                // With state false this branch runs, so the first tap puts the highest percentage
                // on top and sets state; the next tap sorts lowest first and clears it. Sorting
                // the shared list and notifying the adapter redraws the rows in the new order.
                Collections.sort(assignDetails, DescPercentage);
                assignmentPercentageAdapter.notifyDataSetChanged();
                state=true;
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the up arrow: a new dashboard activity is started for the "ad" tag or
        // for any other tag, and this one finishes.
        if (tag.equalsIgnoreCase("ad")){
            Intent intent = new Intent(this, AdminMainActivity.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(this, MainDashboardTrackActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /* custom adapter*/
    class AssignmentPercentageAdapter extends BaseAdapter {
        LayoutInflater inflater;
        int j;
        Context ctx;
        int percent;
        /**
         * The detail argument is not stored; getCount, getItem and getView all read the activity's
         * assignDetails field.
         */
        AssignmentPercentageAdapter( Context c, ArrayList<RouteAssignDetail> detail) {
            ctx = c;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return assignDetails.size();
        }

        @Override
        public Object getItem(int i) {
            return assignDetails.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vv = view;
            // A recycled row is reused when view is not null; every widget in it is set again
            // below, so no earlier row's values remain.
            j = i;
            if (vv == null) {
                vv = inflater.inflate(R.layout.custom_depot_assignment_list_item, null);
            }
            TextView depot_name = vv.findViewById(R.id.depot_name);
            TextView tx_percent =vv.findViewById(R.id.percent);
            SeekBar seekBar = vv.findViewById(R.id.seek_progress);
            depot_name.setText(assignDetails.get(j).getDepo_name());
            tx_percent.setText(assignDetails.get(j).getPercentage() + "%");
            seekBar.setEnabled(false);
            try {
                // Only the integer part counts: "72.5" is split on the literal dot and becomes 72,
                // while "72" parses directly. If parsing fails, percent keeps the value from the
                // row drawn before, since it is a field of the adapter.
                String currentString = assignDetails.get(j).getPercentage();
                if (currentString.contains(".")) {
                    String[] separated = currentString.split("\\.");
                    percent = Integer.parseInt(separated[0]);
                } else {
                    percent = Integer.parseInt(assignDetails.get(j).getPercentage());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // Bands: above 80 green, 51 to 80 yellow, 31 to 50 blue, 30 or below red; 80 gives
                // yellow and 81 gives green. The bar is disabled, so it only displays the value.
                if (percent > 80) {
                    seekBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.seek_green));
                }else if (percent > 50 && percent <= 80) {
                    seekBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.seek_yellow));
                } else if (percent > 30 && percent <= 50) {
                    seekBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.seek_blue));
                }  else if (percent <= 30) {
                    seekBar.setProgressDrawable(ctx.getResources().getDrawable(R.drawable.seek_red));
                }
                seekBar.setProgress(percent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e1) {
                e1.printStackTrace();
            }
            return vv;
        }
    }

    /*for asc sort*/
    public static Comparator<RouteAssignDetail> AscPercentage = new Comparator<RouteAssignDetail>() {

        @Override
        public int compare(RouteAssignDetail s1, RouteAssignDetail s2) {
            // Both comparators keep only the text before the first dot, so "45.9" and "45" compare
            // equal; the result is the difference of the integer parts, ascending here.
            int percent1 = Integer.parseInt(s1.getPercentage().split("\\.")[0]);
            int percent2 = Integer.parseInt(s2.getPercentage().split("\\.")[0]);
            return percent1 - percent2;
        }
    };

    /*for desc sort*/
    public static Comparator<RouteAssignDetail> DescPercentage = new Comparator<RouteAssignDetail>() {

        @Override
        public int compare(RouteAssignDetail s1, RouteAssignDetail s2) {
            // Same parsing as AscPercentage with the operands swapped, giving highest first; a
            // percentage whose integer part is not a number throws NumberFormatException out of
            // the sort.
            int percent1 = Integer.parseInt(s1.getPercentage().split("\\.")[0]);
            int percent2 = Integer.parseInt(s2.getPercentage().split("\\.")[0]);
            return percent2-percent1;
        }
    };
}
