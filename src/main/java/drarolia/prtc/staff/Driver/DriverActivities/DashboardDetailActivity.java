/*
 * Shows the detailed list behind one dashboard alert tile, for a date range that the user can
 * change with two date pickers. onCreate reads the alert type and the starting range from the
 * launching intent, and the user's role, depot and id from the login preferences. It then sends
 * one of three Retrofit requests, picked by alert_code. Each request fills the shared RecyclerView
 * with a new adapter, or shows the empty view. Picking either date rebuilds the range strings and
 * repeats the same request, and back or Up restarts the dashboard that matches the stored tag.
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Driver.DriverAdapter.DashboardDetailAdapter;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.adapter.SpeedViolationAdapter;
import drarolia.prtc.staff.admin.AdminMainActivity;
import drarolia.prtc.staff.response.AlertDetail;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.SpeedViolationDetail;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardDetailActivity extends AppCompatActivity {

    /**
     * title, count, alert_code, frm_dt and to_dt come from the intent, while username, depo_id,
     * code and tag come from the login_user_pass preferences. Only one of user_id and conductor is
     * filled and the other stays empty, so each request names the user in a single role.
     */
    String username, user_id, conductor = "", code, tag, title, count, depo_id, alert_code, frm_dt, to_dt;
    public LinearLayoutManager layoutManager;
    SharedPreferences sharedprefs;
    TextView txt_content_unavailable, totalCount;
    Button btn_view;
    RecyclerView recyclerView;
    ArrayList<AlertDetail> alertDetails = new ArrayList<>();
    DashboardDetailAdapter dashboardDetailAdapter;
    SharedPreferences.Editor editor;
    ProgressDialog mProgressBar, pDialog;
    EditText fromdate, todate;
    String disp_date;
    /**
     * date_selec_from and date_selec_to hold the request form year-month-day, while the two
     * EditTexts hold day-month-year. The month is zero-padded in both but the day is not, so day 5
     * of March ends in "-03-5".
     */
    String date_selec_from, date_selec_to;

    Calendar calen, calen_today;
    /**
     * Shared by both pickers. These are first filled from the from-date extra with a 1-based
     * month, then overwritten by getDisplayDate with a 0-based month just before either picker
     * opens.
     */
    int year, month, day;
    /**
     * Read only while writing the initial to-date text below; the pickers never use them.
     */
    int toYear, toMonth, toDay;

    ArrayList<SpeedViolationDetail> speedViolationDetails = new ArrayList<>();
    SpeedViolationAdapter speedViolationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_detail);

        try {
            title = getIntent().getStringExtra("type");
            count = getIntent().getStringExtra("value");
            alert_code = getIntent().getStringExtra("alert_code");
            frm_dt = getIntent().getStringExtra("frm_date");
            to_dt = getIntent().getStringExtra("to_date");
        } catch (Exception e) {
            title = "alert";
            e.printStackTrace();
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
        mProgressBar = new ProgressDialog(this);
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        username = sharedprefs.getString("s_uuser", "");
        depo_id = sharedprefs.getString("depot_id", "");
        code = sharedprefs.getString("code", "");
        tag = sharedprefs.getString("tag", "");
        // Tag "d" in any case sends the stored id as the driver id. Every other tag, including the
        // admin tag, sends it as the conductor id.
        if (tag.equalsIgnoreCase("d")) {
            user_id = sharedprefs.getString("id", "");
            conductor = "";

        } else {
            conductor = sharedprefs.getString("id", "");
            user_id = "";

        }

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        txt_content_unavailable = findViewById(R.id.txt_content_unavailable);
        fromdate = findViewById(R.id.fromdate);
        todate = findViewById(R.id.todate);
        totalCount = findViewById(R.id.totalCount);

        // Tries day/month/year first. Without a slash, split returns the whole string and parseInt
        // throws, so the catch retries with dashes; for example "7-11-…" lands in the fallback.
        // The from-date extra must be present, because a null fails in both branches and the
        // second failure is not caught.
        try {
            String[] separated = frm_dt.split("\\/");
            day = Integer.parseInt(separated[0]);
            month = Integer.parseInt(separated[1]);
            year = Integer.parseInt(separated[2]);
        } catch (Exception e) {
            String[] separated = frm_dt.split("-");
            day = Integer.parseInt(separated[0]);
            month = Integer.parseInt(separated[1]);
            year = Integer.parseInt(separated[2]);
        }

        // Same two-format parse for the to date; these fields only feed the initial to-date text
        // below.
        try {
            String[] separate = to_dt.split("\\/");
            toDay = Integer.parseInt(separate[0]);
            toMonth = Integer.parseInt(separate[1]);
            toYear = Integer.parseInt(separate[2]);
        } catch (Exception e) {
            String[] separate = to_dt.split("-");
            toDay = Integer.parseInt(separate[0]);
            toMonth = Integer.parseInt(separate[1]);
            toYear = Integer.parseInt(separate[2]);
        }

        // Each month gets its own padding choice, so from month 9 and to month 10 give "-09" and
        // "-10".
        if (month < 10) {
            date_selec_from = year + "-0" + month + "-" + day;
            fromdate.setText(day + "-0" + month + "-" + year);
        } else {
            date_selec_from = year + "-" + month + "-" + day;
            fromdate.setText(day + "-" + month + "-" + year);
        }
        if (toMonth < 10) {
            date_selec_to = toYear + "-0" + toMonth + "-" + toDay;
            todate.setText(toDay + "-0" + toMonth + "-" + toYear);
        } else {
            date_selec_to = toYear + "-" + toMonth + "-" + toDay;
            todate.setText(toDay + "-" + toMonth + "-" + toYear);
        }

        // alert_code picks the endpoint: OS loads speed violations, RD loads route deviations, and
        // any other code loads the generic alert list filtered by that code. alert_code must be
        // non-null here. The same three-way choice is repeated after each date pick, so the list
        // follows the new range.
        if (alert_code.equalsIgnoreCase("OS")) {
            startLoadOtherData();
        } else if (alert_code.equalsIgnoreCase("RD")) {
            getRouteDeviation();
        } else {
            startLoadData();
        }

        // Reads the shown from-date back into year, month and day so the picker opens on that
        // date. getDisplayDate subtracts one from the month because DatePickerDialog months are
        // 0-based.
        fromdate.setOnClickListener(v -> {
            getDisplayDate(fromdate.getText().toString());
            DatePickerDialog dpddr = new DatePickerDialog(DashboardDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // monthOfYear is 0-based, so October arrives as 9. The +1 makes it 10, which
                    // skips the zero padding.
                    if ((monthOfYear + 1) < 10) {
                        date_selec_from = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                        disp_date = dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                    } else {
                        date_selec_from = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        disp_date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    }
                    fromdate.setText(disp_date);
                    if (alert_code.equalsIgnoreCase("OS")) {
                        startLoadOtherData();
                    } else if (alert_code.equalsIgnoreCase("RD")) {
                        getRouteDeviation();
                    } else {
                        startLoadData();
                    }
                }
            }, year, month, day);
            // Future days are blocked in the picker. The to date can still be set before the from
            // date, since neither listener compares them.
            dpddr.getDatePicker().setMaxDate(System.currentTimeMillis());
            dpddr.show();
        });

        todate.setOnClickListener(v -> {
            // Reloads year, month and day from the to-date text, so this picker opens on the to
            // date even though it passes the same fields as the from picker.
            getDisplayDate(todate.getText().toString());

            DatePickerDialog dpddr = new DatePickerDialog(DashboardDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    if ((monthOfYear + 1) < 10) {
                        date_selec_to = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                        disp_date = dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                    } else {
                        date_selec_to = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        disp_date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                    }
                    // Only date_selec_to changes here, so the reload pairs the new to date with
                    // the last stored from date.
                    todate.setText(disp_date);
                    if (alert_code.equalsIgnoreCase("OS")) {
                        startLoadOtherData();
                    } else if (alert_code.equalsIgnoreCase("RD")) {
                        getRouteDeviation();
                    } else {
                        startLoadData();
                    }
                }
            }, year, month, day);
            dpddr.getDatePicker().setMaxDate(System.currentTimeMillis());
            dpddr.show();

        });

    }

    /**
     * Asks the route_deviation endpoint for alerts in the selected range, sending the depot and
     * both id slots, and shows them with DashboardDetailAdapter. Each call creates a new progress
     * dialog, and every callback branch hides it.
     */
    private void getRouteDeviation() {
        pDialog = K.createProgressDialog(this);
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.route_deviation(date_selec_from, date_selec_to, depo_id, user_id, conductor);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // Type 1 is the only response that shows data. Any other type, or no body, hides
                // the count and list and shows the "content unavailable" view.
                if (response.body() != null && response.body().getType() == 1) {
                    alertDetails = response.body().getAlertDetails();
                    // The count shown is the size of the returned list, not the count extra
                    // received from the dashboard.
                    totalCount.setText("Total Count : " + response.body().getAlertDetails().size());
                    // A new adapter is built on each load instead of updating the old one, so the
                    // list is replaced as a whole by the new data.
                    dashboardDetailAdapter = new DashboardDetailAdapter(DashboardDetailActivity.this, alertDetails);
                    recyclerView.setAdapter(dashboardDetailAdapter);
                    totalCount.setVisibility(View.VISIBLE);
                    txt_content_unavailable.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    pDialog.hide();
                } else {
                    txt_content_unavailable.setVisibility(View.VISIBLE);
                    totalCount.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    pDialog.hide();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // On a network failure the current list, count and empty view keep their previous
                // state; only a toast is added.
                pDialog.hide();
                Toast.makeText(DashboardDetailActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Expects the day-month-year text that this class writes into the EditTexts. For example, a
     * text starting "7-03-" gives day 7 and month 2, because parseInt reads "03" as 3 and the
     * month is shifted to 0-based. Slash forms never reach here, since onCreate has already
     * rewritten both fields with dashes.
     */
    void getDisplayDate(String date) {
        String[] separated = date.split("-");
        day = Integer.parseInt(separated[0]);
        month = Integer.parseInt(separated[1]);
        month = month - 1;
        year = Integer.parseInt(separated[2]);
        Log.i("***function date***", " " + year + "-" + month + "-" + day);
    }

    /**
     * Generic alert list, with the same display flow as route deviation. detailed_alerts also
     * receives alert_code so the server filters by the chosen alert type, and here the two ids
     * come before the depot in the argument order.
     */
    private void startLoadData() {
        pDialog = K.createProgressDialog(this);
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.detailed_alerts(date_selec_from, date_selec_to, user_id, conductor, depo_id, alert_code);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                if (response.body() != null && response.body().getType() == 1) {
                    alertDetails = response.body().getAlertDetails();
                    totalCount.setText("Total Count : " + response.body().getAlertDetails().size());
                    dashboardDetailAdapter = new DashboardDetailAdapter(DashboardDetailActivity.this, alertDetails);
                    recyclerView.setAdapter(dashboardDetailAdapter);
                    txt_content_unavailable.setVisibility(View.GONE);
                    totalCount.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    pDialog.hide();
                } else {
                    txt_content_unavailable.setVisibility(View.VISIBLE);
                    totalCount.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    pDialog.hide();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.hide();
                Toast.makeText(DashboardDetailActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Speed violations use their own list and SpeedViolationAdapter. The request carries user_id
     * but not the conductor id, so under a non-driver tag it sends an empty id. This method
     * dismisses its dialog, while the other two loaders hide theirs.
     */
    private void startLoadOtherData() {
        pDialog = K.createProgressDialog(this);
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.spd_violation(date_selec_from, date_selec_to, depo_id, user_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                if (response.body() != null && response.body().getType() == 1) {
                    // Replaces only speedViolationDetails; alertDetails keeps whatever an earlier
                    // load stored.
                    speedViolationDetails = response.body().getSpeedViolationDetails();
                    totalCount.setText("Total Count : " + response.body().getSpeedViolationDetails().size());
                    speedViolationAdapter = new SpeedViolationAdapter(DashboardDetailActivity.this, speedViolationDetails);
                    recyclerView.setAdapter(speedViolationAdapter);
                    totalCount.setVisibility(View.VISIBLE);
                    txt_content_unavailable.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    pDialog.dismiss();
                } else {
                    txt_content_unavailable.setVisibility(View.VISIBLE);
                    totalCount.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(DashboardDetailActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The Up button starts the dashboard for the user's role and finishes this screen, rather than
     * popping the back stack. The tag comparison ignores case, so the lowercase "d" checked in
     * onCreate also matches "D" here. The admin and fallback track dashboards both receive notify
     * set to alert.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up button goes back to the dashboard matching the user's role
                if (tag.equalsIgnoreCase("D")) {
                    Intent intent = new Intent(DashboardDetailActivity.this, DriverDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else if (tag.equalsIgnoreCase("C")) {
                    Intent intent = new Intent(DashboardDetailActivity.this, ConductorDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else if (tag.equalsIgnoreCase("ad")) {
                    Intent intent = new Intent(DashboardDetailActivity.this, AdminMainActivity.class);
                    intent.putExtra("notify", "alert");
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(DashboardDetailActivity.this, MainDashboardTrackActivity.class);
                    intent.putExtra("notify", "alert");
                    startActivity(intent);
                    finish();
                }
                break;
        }

        // Reached for every menu item, including home after this activity has already been
        // finished.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back behaviour with the same role routing as the Up button. super is
     * not called, so the system back action never runs by itself.
     */
    @Override
    public void onBackPressed() {
        if (tag.equalsIgnoreCase("D")) {
            Intent intent = new Intent(DashboardDetailActivity.this, DriverDashboardActivity.class);
            startActivity(intent);
            finish();
        } else if (tag.equalsIgnoreCase("C")) {
            Intent intent = new Intent(DashboardDetailActivity.this, ConductorDashboardActivity.class);
            startActivity(intent);
            finish();
        } else if (tag.equalsIgnoreCase("ad")) {
            Intent intent = new Intent(DashboardDetailActivity.this, AdminMainActivity.class);
            intent.putExtra("notify", "alert");
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(DashboardDetailActivity.this, MainDashboardTrackActivity.class);
            intent.putExtra("notify", "alert");
            startActivity(intent);
            finish();
        }
    }
}
