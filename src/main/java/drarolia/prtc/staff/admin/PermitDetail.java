/*
 * Screen that lists route permits for the signed-in user's depot. onCreate reads the title and a
 * count from the launching intent, reads the depot id and a role tag from the "login_user_pass"
 * preferences, and builds the views. If the device is online it then calls startLoadData, which
 * requests permit_exp_detail for the depot and fills the list or shows an empty-content message.
 * The views have to exist before that request, because its callback writes to them. Up and Back
 * both open a dashboard chosen by the role tag and finish this screen.
 */
package drarolia.prtc.staff.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Driver.DriverActivities.DriverDashboardActivity;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.RouteDetail;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PermitDetail extends AppCompatActivity {

    CheckConnection chk;

    String tag, count,alert_code;

    TextView totalCount;

    public LinearLayoutManager layoutManager;

    RecyclerView recyclerView;
    ArrayList<RouteDetail> routeDetails;
    ProgressDialog mProgressBar, pDialog;
    PermitDetailAdapter permitDetailAdapter;
    TextView txt_content_unavailable;
    String title;

    String username, depo_id, code;
    SharedPreferences.Editor editor;
    SharedPreferences sharedprefs;
    String user_id;

    /**
     * Starts empty and is replaced by the server list when the request succeeds.
     */
    String conductor = "";
    String frm_dt, to_dt;

    public PermitDetail() {
        routeDetails = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_detail);
        // getStringExtra returns null for an extra that is absent rather than throwing, so any
        // missing extra stays null here.
        try {
            title = getIntent().getStringExtra("type");
            count = getIntent().getStringExtra("value");
            alert_code = getIntent().getStringExtra("alert_code");
            frm_dt=getIntent().getStringExtra("frm_date");
            to_dt=getIntent().getStringExtra("to_date");
        } catch (Exception e) {
            title = "alert";
            e.printStackTrace();
        }
        ActionBar aBar = getSupportActionBar();
        aBar.setDisplayHomeAsUpEnabled(true);
        // The "type" extra is used as the screen title.
        aBar.setTitle(title);                                                 //to get the label on the Alert Screen
        mProgressBar = new ProgressDialog(this);
        // depot_id becomes the request parameter and tag selects the screen that Up and Back
        // return to; each key falls back to an empty string.
        sharedprefs = getSharedPreferences("login_user_pass", MODE_PRIVATE);
        username = sharedprefs.getString("s_uuser", "");
        depo_id = sharedprefs.getString("depot_id", "");
        code = sharedprefs.getString("code", "");
        tag = sharedprefs.getString("tag",  "");
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        txt_content_unavailable = findViewById(R.id.txt_content_unavailable);
        totalCount = findViewById(R.id.totalCount);
        chk=new CheckConnection(this);


        // count must be present. A value of "0" hides the total line; any other value is shown as
        // is, e.g. "12" gives "Total Count - 12".
        if (count.equalsIgnoreCase("0")) {
            totalCount.setVisibility(View.GONE);
        } else {
            totalCount.setText("Total Count - " + count);
        }
        // Without a connection only the error dialog is shown, and no request is made.
        if(chk.isConnected()) {
            startLoadData();
        }
        else{
            chk.showConnectionErrorDialog(1);
        }
    }

    /**
     * Every result path, whether a success, an empty answer or a failure, hides the progress
     * dialog opened here.
     */
    private void startLoadData() {

        pDialog = K.createProgressDialog(this);
        pDialog.show();

        ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.permit_exp_detail(depo_id);
        // The call runs asynchronously; Retrofit on Android delivers the callbacks on the main
        // thread, so they can update views directly.
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // Type 1 carries route_data; any other type, or no body (an HTTP error), shows the
                // empty-content message instead of the list.
                if (response.body() != null && response.body().getType() == 1) {
                    // A new adapter is built around the returned list each time, so a repeat load
                    // replaces the rows instead of appending to them.
                    routeDetails = response.body().getRoute_data();
                    permitDetailAdapter = new PermitDetailAdapter(PermitDetail.this, routeDetails);
                    recyclerView.setAdapter(permitDetailAdapter);

                    txt_content_unavailable.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    pDialog.hide();


                } else {

                    txt_content_unavailable.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    pDialog.hide();

                }
            }

            // Called for network errors and timeouts; the list and the empty message are left as
            // they were.
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.hide();
                Toast.makeText(PermitDetail.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Tag "D" goes to the driver dashboard and "C" to the conductor dashboard. "ad" goes
            // to the admin screen with notify=alert, and any other value, including an empty one,
            // goes to the main tracking dashboard with the same extra.
            if (tag.equalsIgnoreCase("D")) {
                Intent i = new Intent(this, DriverDashboardActivity.class);
                startActivity(i);
                // Finishing stops this screen from staying under the dashboard that was just
                // started.
                finish();
            } else if (tag.equalsIgnoreCase("C")) {
                Intent i = new Intent(this, ConductorDashboardActivity.class);
                startActivity(i);
                finish();
            } else if(tag.equalsIgnoreCase("ad")){
                Intent i = new Intent(this, AdminMainActivity.class);
                i.putExtra("notify", "alert");
                startActivity(i);
                finish();
            }else {
                Intent i = new Intent(this, MainDashboardTrackActivity.class);
                i.putExtra("notify", "alert");
                startActivity(i);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back uses the same tag mapping as Up and does not call super. It therefore always opens
        // a fresh dashboard instead of returning to the previous screen in the stack.
        if (tag.equalsIgnoreCase("D")) {
            Intent i = new Intent(this, DriverDashboardActivity.class);
            startActivity(i);
            finish();
        } else if (tag.equalsIgnoreCase("C")) {
            Intent i = new Intent(this, ConductorDashboardActivity.class);
            startActivity(i);
            finish();
        } else if(tag.equalsIgnoreCase("ad")){
            Intent i = new Intent(this, AdminMainActivity.class);
            i.putExtra("notify", "alert");
            startActivity(i);
            finish();
        }else {
            Intent i = new Intent(this, MainDashboardTrackActivity.class);
            i.putExtra("notify", "alert");
            startActivity(i);
            finish();
        }

    }

    /**
     * The adapter binds one permit per row: the route name, the expiry date with a label, and the
     * source and destination departure times.
     */
    private class PermitDetailAdapter extends RecyclerView.Adapter<PermitDetailAdapter.MyViewHolder> {
        ArrayList<RouteDetail> routeDetails;


        /**
         * The rows are the list passed in; the activity argument is not kept.
         */
        public PermitDetailAdapter(PermitDetail activity, ArrayList<RouteDetail> routeDetails) {
            this.routeDetails = routeDetails;

        }

        @Override
        public PermitDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.permit_adapter, parent, false);
            return new PermitDetailAdapter.MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PermitDetailAdapter.MyViewHolder holder, final int position) {
            holder.route_name.setText(routeDetails.get(position).getRoute_name());
            String date_time=routeDetails.get(position).getExp_date();
            // The raw expiry string is passed through K.getDateFormatWithMonthName before the
            // label is added.
            holder.exp_date.setText("Expiry Date : " + K.getDateFormatWithMonthName(date_time));
            holder.src_time.setText("Src Dep Time : "+ routeDetails.get(position).getSrc_time());
            holder.dept_time.setText("Dest Dep Time : "+routeDetails.get(position).getDept_time());

        }


        @Override
        public int getItemCount() {
            return routeDetails.size();
        }


        /**
         * Looks up the four TextViews once per inflated row, so binding only sets their text.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView route_name, exp_date,src_time,dept_time;

            public MyViewHolder(View itemView) {
                super(itemView);

                route_name = itemView.findViewById(R.id.route_name);
                exp_date = itemView.findViewById(R.id.exp_date);
                src_time=itemView.findViewById(R.id.src_time);
                dept_time=itemView.findViewById(R.id.dept_time);

            }
        }
    }
}
