/*
 * Shows, for one bus on one route, the list of stops with their estimated arrival times. onCreate
 * reads the bus, route and label extras from the launching Intent, and getEtaList then fetches the
 * list asynchronously behind a progress dialog. The callback stores the result in stoplists and
 * attaches a new EtaItems adapter, which reads that field for every row. The refresh menu item
 * repeats the fetch, and the map item opens TrackMapsActivity. One shared AnimatorSet makes the
 * row's next-stop label blink, and it is cancelled on up, back and destroy.
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.Activity.TrackMapsActivity;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.model.Marker;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.StopsDetails;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityEtaStopsDetailList extends AppCompatActivity {

    ListView lv;
    ProgressDialog progressDialog;
    String urle = Marker.Url.get_eta_by_stop;
    TextView bus, route;
    String bus_id, route_id, route_name, reg_no, start_p, v_stop_name, v_stop_time;
    /**
     * Replaced as a whole on each successful response, and read live by EtaItems through getCount
     * and getView.
     */
    ArrayList<StopsDetails> stoplists = new ArrayList<>();
    CheckConnection chk;

    /**
     * Shared by all rows. setAlphaAnimation builds it on its first call, and later calls only
     * retarget it.
     */
    final AnimatorSet mAnimationSet = new AnimatorSet();
    static int anim_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eta_stoplist);

        // bus_id and route_id go into the request, while reg_no and route_name only fill the
        // header. getStringExtra gives null for any extra the Intent lacks.
        bus_id = getIntent().getStringExtra("bus_id");
        route_id = getIntent().getStringExtra("route_id");
        route_name = getIntent().getStringExtra("route_name");
        reg_no = getIntent().getStringExtra("reg_no");
        start_p = getIntent().getStringExtra("s_start");

        //toolbar customize
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Stops etd_list with ETA");

        lv = findViewById(R.id.lvlist);
        bus = findViewById(R.id.eta_bus_no);
        route = findViewById(R.id.eta_bus_route);
        bus.setText(reg_no);
        route.setText(route_name);

        // Runs before chk exists, so the first load skips the connectivity check; only the refresh
        // item makes that check.
        getEtaList();
        chk = new CheckConnection(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mapicon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Cancelling first sets the listener's cancelled flag, so onAnimationEnd does not
            // start the loop again after the activity finishes.
            if (mAnimationSet.isRunning()) {
                mAnimationSet.cancel();
            }
            finish();
        } else if (id == R.id.action_map) {
            Intent intent = new Intent(ActivityEtaStopsDetailList.this, TrackMapsActivity.class);
            intent.putExtra("reg_no", reg_no);
            startActivity(intent);
        } else if (id == R.id.action_refresh) {
            if (chk.isConnected()) {
                getEtaList();

            } else {
                chk.showConnectionErrorDialog(0);
            }
        }

        // Every item still passes to super, after any handling above.
        return super.onOptionsItemSelected(item);
    }

    public void setAlphaAnimation(View v) {
        // The set is built once; a later call moves the blink to the label it is given.
        if (!mAnimationSet.getChildAnimations().isEmpty()) {
            mAnimationSet.setTarget(v);
            return;
        }
        // Set to 1 here and not read anywhere in this class.
        anim_count = 1;

        // fadeOut runs first and fadeIn after it, each for 1000 ms, so one blink cycle takes 2 s.
        // The listener then restarts the set on each natural end, so it loops until it is
        // cancelled.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, "alpha", 1f, .2f);
        fadeOut.setDuration(1000);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", .2f, 1f);
        fadeIn.setDuration(1000);

        mAnimationSet.play(fadeIn).after(fadeOut);

        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // This flag is never reset, so after any cancel the set no longer restarts itself.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled)
                    mAnimationSet.start();
            }
        });
        mAnimationSet.start();
    }

    // time format to 12 hours
    String timeFormatToTwelve(String time) {

        // Expects at least two colon-separated integer parts, and any further part such as seconds
        // is ignored. A part that is not a number throws NumberFormatException.
        String[] separated = time.split(":");
        int hourOfDay = Integer.parseInt(separated[0]);
        int minute = Integer.parseInt(separated[1]);

        // For example, "13:05" gives 13 % 12 = 1 and minute 5, which becomes "05", so the result
        // is "1:05 PM". "00:30" gives "12:30 AM" and "12:00" gives "12:00 PM". The hour is not
        // zero-padded.
        return ("" + (hourOfDay % 12 == 0 ? "12" : hourOfDay % 12) + ":" + (minute > 9 ? minute : "0" + minute) + " " + (hourOfDay >= 12 ? "PM" : "AM"));

    }

    @Override
    public void onBackPressed() {
        // Stops the self-restarting blink before leaving.
        if (mAnimationSet.isRunning()) {
            mAnimationSet.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels without checking isRunning, so the loop cannot outlive the activity.
        mAnimationSet.cancel();
        super.onDestroy();
    }

    public void getEtaList() {
        try {
            // A new dialog is made on each call. Because it cannot be cancelled, it stays up until
            // one of the callbacks hides it.
            progressDialog = new ProgressDialog(ActivityEtaStopsDetailList.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiHolder apiHolder = ServiceConnection.getClient(ActivityEtaStopsDetailList.this).create(ApiHolder.class);
        // The first argument is always "prtc", and the ids come from the launching Intent.
        Call<MainResponse> call = apiHolder.detailedETAlist("prtc", bus_id, route_id);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Only a type of 1 replaces the list; any other type only hides the dialog. A
                    // null body or any other exception here goes to the catch, which hides the
                    // dialog and shows "No data".
                    if (response.body().getType() == 1) {
                        stoplists = response.body().getEta_list();
                        // A fresh adapter is set instead of notifying the old one, so the list
                        // redraws from the new stoplists.
                        lv.setAdapter(new EtaItems(ActivityEtaStopsDetailList.this));
                        progressDialog.hide();
                    } else {
                        progressDialog.hide();
                    }

                } catch (Exception e) {
                    progressDialog.hide();
                    e.printStackTrace();
                    try {
                        Toast.makeText(ActivityEtaStopsDetailList.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Reached when the call fails without any HTTP response, such as a timeout or a
                // network error.
                t.printStackTrace();
                try {
                    progressDialog.hide();

                    // If building or showing the snackbar throws, for example when no view has
                    // focus, the catch shows the same message as a Toast.
                    TSnackbar snackbar = TSnackbar
                            .make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();

                } catch (Exception e) {
                    try {
                        Toast.makeText(ActivityEtaStopsDetailList.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Binds one row per entry in stoplists. getItem and getItemId return placeholders, so rows are
     * identified only by position.
     */
    class EtaItems extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        /**
         * These fields are overwritten on each getView and hold only the last row bound, not state
         * for each row.
         */
        ImageView lStart, lEnd;
        TextView tstop_time, tstop_name, next_stop, tcount;

        EtaItems(Context c) {
            ctx = c;
            inflater = LayoutInflater.from(ctx);

        }

        @Override
        public int getCount() {
            return stoplists.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View vv, ViewGroup viewGroup) {

            // A recycled row keeps its old state. Each branch below therefore sets the visibility
            // of both lines and the label, and the text of the time and marker.
            if (vv == null)
                vv = inflater.inflate(R.layout.custom_eta_items, null);

            lStart = vv.findViewById(R.id.lStart);
            lEnd = vv.findViewById(R.id.lEnd);
            tstop_time = vv.findViewById(R.id.txt_eta_time);
            tcount = vv.findViewById(R.id.txtCount);
            tstop_name = vv.findViewById(R.id.txt_stop_name);
            next_stop = vv.findViewById(R.id.txt_next_stop);

            // These activity fields serve as temporaries for the row being bound.
            v_stop_time = stoplists.get(i).getArival_time();
            v_stop_name = stoplists.get(i).getName();

            // i == 0 is checked first, so a single stop is drawn as the start. Row 0 shows no time
            // and an "S" marker, with only the line below it.
            if (i == 0) {
                tstop_time.setText("");
                tcount.setText("S");
                tcount.setBackgroundResource(R.drawable.round_full_red);
                lStart.setVisibility(View.GONE);
                lEnd.setVisibility(View.VISIBLE);
                lEnd.setBackgroundResource(R.drawable.vertical_line);
                tstop_name.setText(v_stop_name);
                next_stop.setVisibility(View.GONE);
            } else if (i == (stoplists.size() - 1)) {
                // The arrival time must be in H:mm form, because a malformed value throws out of
                // getView.
                tstop_time.setText(timeFormatToTwelve(v_stop_time));
                tcount.setText("E");
                tcount.setBackgroundResource(R.drawable.round_full_red);
                lStart.setVisibility(View.VISIBLE);
                lStart.setBackgroundResource(R.color.yellow);
                lEnd.setVisibility(View.GONE);
                tstop_name.setText(v_stop_name);
                next_stop.setVisibility(View.GONE);
            } else {
                tstop_time.setText(timeFormatToTwelve(v_stop_time));
                tcount.setText("");
                tcount.setBackgroundResource(R.drawable.circle_with_center_hole);
                lStart.setVisibility(View.VISIBLE);
                lEnd.setVisibility(View.VISIBLE);
                // The label appears only on row 1, the first stop after the start, so it shows
                // only when there are at least three stops.
                if (i == 1)
                    next_stop.setVisibility(View.VISIBLE);
                else
                    next_stop.setVisibility(View.GONE);
                lStart.setBackgroundResource(R.color.yellow);
                lEnd.setBackgroundResource(R.color.yellow);
                tstop_name.setText(v_stop_name);
            }
            // Only the shown next-stop label blinks.
            if (next_stop.getVisibility() == View.VISIBLE)
                setAlphaAnimation(next_stop);
            return vv;
        }
    }
}
