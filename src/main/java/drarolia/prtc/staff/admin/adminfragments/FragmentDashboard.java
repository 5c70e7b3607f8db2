/*
 * Shows a dashboard of vehicle counts for the signed-in user and routes taps on its cards to
 * detail screens. When the view is created, it reads the user name, depot id and role tag from the
 * "login_user_pass" preferences and shows today's date. If the device is online, it then requests
 * the summary through ApiHolder.main_dashboard. A swipe runs the same request again. The Retrofit
 * callback fills the text views and the progress ring from the first returned record, then hides
 * the progress dialog and the refresh spinner. Card taps go to different screens depending on
 * whether the stored tag equals "ad".
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidadvance.topsnackbar.TSnackbar;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.AdminIdleDetainActivity;
import drarolia.prtc.staff.admin.AdminTotalVehicles;
import drarolia.prtc.staff.admin.AssignmentDetail;
import drarolia.prtc.staff.admin.DepoIdleDetainActivity;
import drarolia.prtc.staff.admin.MainStatusActivity;
import drarolia.prtc.staff.admin.SOSDetailActivity;
import drarolia.prtc.staff.model.DashboardDetail;
import drarolia.prtc.staff.response.LoginData;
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
 * Admin dashboard showing vehicle stats
 */
public class FragmentDashboard extends Fragment implements View.OnClickListener {

    /**
     * Root view of the inflated layout; the refresh listener uses it for its Context, and the
     * failure snackbar is anchored to it.
     */
    View v;
    SwipeRefreshLayout swipeRefreshLayout;
    CheckConnection chk;
    CardView cv_alerts, cv_detained, cv_idle, cv_total, cv_one_login;
    ColorfulRingProgressView crpv;
    private TextView txtAlerts;
    private TextView idle;
    private TextView txt_sos_alert;
    private TextView txtInactive;
    private TextView txtTotal;
    private TextView tvPercent;
    private TextView date;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    /**
     * Filled from SharedPreferences in onCreateView, with an empty string when a key is absent;
     * username and depo_id are sent with each dashboard request, and tag selects the target
     * screens in onClick.
     */
    String username, user_id, depo_id, code, tag,s_time;
    int year, month, day;
    /**
     * Created once with the fragment instance, so the date and time read from it reflect the
     * moment of creation and are not updated on refresh.
     */
    Calendar calen = Calendar.getInstance();
    String current_date,months;
    /**
     * Created lazily on the first request and reused by every later refresh.
     */
    ProgressDialog pDialog;

    AdminAlertsFragment adminAlertsFragment;
    Bundle bundle;
    FragmentManager fm;
    FragmentTransaction ft;

    ArrayList<DashboardDetail> current_month = new ArrayList<>();
    /**
     * Replaced by the list from each successful response; only its first element is read.
     */
    ArrayList<LoginData> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflating or wiring the layout runs out of memory, a simple fallback layout is
        // returned instead, and no data is loaded.
        try {
            v = inflater.inflate(R.layout.new_dashboard_fragment, container,
                    false);

            sharedprefs = getActivity().getSharedPreferences("login_user_pass",
                    Context.MODE_PRIVATE);
            username = sharedprefs.getString("s_uuser", "");
            user_id = sharedprefs.getString("id", "");
            depo_id = sharedprefs.getString("depot_id", "");
            code = sharedprefs.getString("code", "");
            tag = sharedprefs.getString("tag", "");

            // layouts & views
            swipeRefreshLayout = v.findViewById(R.id.swip_view);
            txtAlerts = v.findViewById(R.id.alerts);
            txt_sos_alert = v.findViewById(R.id.sos_alerts);
            txtInactive = v.findViewById(R.id.detained);
            txtTotal = v.findViewById(R.id.total_count);
            cv_alerts = v.findViewById(R.id.cv_alerts);
            cv_detained = v.findViewById(R.id.cv_detained);
            cv_idle = v.findViewById(R.id.cv_idle);
            cv_total = v.findViewById(R.id.cv_total);
            crpv = v.findViewById(R.id.assignment_spv);
            tvPercent = v.findViewById(R.id.tvPercent);
            idle = v.findViewById(R.id.idle);
            date = v.findViewById(R.id.date);

            cv_one_login = v.findViewById(R.id.cv_one_login);
            bundle = new Bundle();
            fm = getActivity().getSupportFragmentManager();

            cv_total.setOnClickListener(this);
            cv_alerts.setOnClickListener(this);
            cv_one_login.setOnClickListener(this);
            cv_detained.setOnClickListener(this);
            cv_idle.setOnClickListener(this);

            Calendar calendar = Calendar.getInstance();
            Date dates = calendar.getTime();

            // Locale.ENGLISH keeps the weekday abbreviation in English on every device, matching
            // the English month names chosen below.
            String dayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH)
                    .format(dates.getTime());


            // Uses the default locale and a 24-hour clock, taken from the calen field rather than
            // the local calendar.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            s_time = sdf.format(calen.getTime());

            year = calen.get(Calendar.YEAR);
            month = calen.get(Calendar.MONTH);
            day = calen.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so March comes back as 2; adding one gives 3, and the
            // chain below maps that to "Mar".
            month = month + 1;

            if (month == 1) {
                months = "Jan";
            } else if (month == 2) {
                months = "Feb";
            } else if (month == 3) {
                months = "Mar";
            } else if (month == 4) {
                months = "Apr";
            } else if (month == 5) {
                months = "May";
            } else if (month == 6) {
                months = "Jun";
            } else if (month == 7) {
                months = "Jul";
            } else if (month == 8) {
                months = "Aug";
            } else if (month == 9) {
                months = "Sep";
            } else if (month == 10) {
                months = "Oct";
            } else if (month == 11) {
                months = "Nov";
            } else if (month == 12) {
                months = "Dec";
            }

            // Builds text such as "Tue , Mar 5 , " followed by the year, with spaces around each
            // comma.
            current_date = dayOfWeek + " , " + months + " " + day + " , " + year;

            date.setText(current_date);

            swipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            // fetching data again
                            chk = new CheckConnection(v.getContext());
                            if (chk.isConnected()) {
                                getDashboardDetail();
                            } else {
                                chk.showConnectionErrorDialog(1);
                            }
                        }
                    });

            // checking the connection and getting the data at first to load
            chk = new CheckConnection(v.getContext());
            if (chk.isConnected()) {
                getDashboardDetail();
            } else {
                chk.showConnectionErrorDialog(1);
            }

            // The SOS text view has its own listener, so tapping it opens the SOS detail screen
            // without going through onClick.
            txt_sos_alert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SOSDetailActivity.class);
                    startActivity(intent);
                }
            });

            return v;
        } catch (OutOfMemoryError e) {
            return inflater.inflate(R.layout.empty_fragment_with_text, container,
                    false);
        }
    }

    /**
     * Sends the dashboard request asynchronously. The progress dialog stays up until either
     * callback dismisses it, and the swipe spinner is cleared in both callbacks.
     */
    void getDashboardDetail() {

        if (pDialog == null) {
            pDialog = K.createProgressDialog(getActivity());
            pDialog.show();
        } else {
            pDialog.show();
        }

        ApiHolder apiHolder = ServiceConnection.getClient(getActivity())
                .create(ApiHolder.class);
        // Sends the stored user name and depot id; either one is an empty string if it was never
        // saved at login.
        Call<MainResponse> call = apiHolder.main_dashboard(username, depo_id);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // Any exception here is caught and logged, so the dialog and spinner below are
                // still dismissed. That includes a missing body, an empty login_data list or a
                // view that is no longer attached.
                try {
                    // A type other than 1 is treated as no data; only a toast is shown and the
                    // cards keep their previous values.
                    if (response.body().getType() == 1) {
                        data = response.body().getLogin_data();
                        tvPercent.setText(data.get(0).getAssignment());
                        txtTotal.setText(data.get(0).getTotal()
                                );
                        txtAlerts.setText(data.get(0).getAlerts());
                        txtInactive.setText(data.get(0).getDetained());
                        txt_sos_alert.setText("SOS Alerts " + data.get(0).getSos());
                        idle.setText(data.get(0).getIdle());
                        try {
                        // The assignment text is reduced to its leading number for the ring. For
                        // example, "75%" has no backslash-dot sequence, so the else branch splits
                        // on % and gives "75", setting the ring to 75.
                        String currentString =  data.get(0).getAssignment();
                            if (currentString.contains("\\.")) {
                                String[] separated = currentString.split("\\.");
                                crpv.setPercent(Float.parseFloat(separated[0]));
                            } else {
                                String[] separated = currentString.split("\\%");
                                crpv.setPercent(Float.parseFloat(separated[0]));
                            }
                        }
                        catch (NumberFormatException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each cleanup step is guarded separately, so a failure in one does not skip the
                // others.
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the snackbar cannot be built or shown, a toast with the same message is tried
                // instead.
                try {
                    TSnackbar snackbar = TSnackbar.make(v, "Server Response Timeout, Try Again!",
                            TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }catch (Exception ex){
                    try {
                        Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches taps from the cards registered in onCreateView. For several cards, the screen
        // opened depends on whether the stored tag equals "ad", ignoring case.
        switch (v.getId()) {


            // Swaps this fragment for the alerts fragment in the activity's framelay container
            // with an empty bundle. The transaction is not added to the back stack, so pressing
            // back does not bring the dashboard back.
            case R.id.cv_alerts:
                // replace the dashboard with the alerts fragment
                adminAlertsFragment = new AdminAlertsFragment();
                adminAlertsFragment.setArguments(bundle);
                ft = fm.beginTransaction().replace(R.id.framelay,
                        adminAlertsFragment);
                getActivity().setTitle("Alert Dashboard");
                ft.commit();

                break;

            // With the "ad" tag, the depot-wise breakup screen opens; otherwise the total-status
            // screen opens. The current activity stays open in both cases.
            case R.id.cv_total:
                if (tag.equalsIgnoreCase("ad")) {
                    intent = new Intent(getActivity(), AdminTotalVehicles.class);
                    intent.putExtra("title", "Vehicles Breakup : Depotwise");
                } else {
                    intent = new Intent(getActivity(), MainStatusActivity.class);
                    intent.putExtra("title", "Total Vehicles");
                }
                startActivity(intent);
                break;

            // The "ad" branch also finishes the host activity, so returning from the detained list
            // does not land back here. The depot branch leaves the host activity open.
            case R.id.cv_detained:
                if (tag.equalsIgnoreCase("ad")) {
                    intent = new Intent(getActivity(),AdminIdleDetainActivity.class);
                    intent.putExtra("status", "detained");
                    intent.putExtra("title", "Detained Vehicles");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    intent = new Intent(getActivity(), DepoIdleDetainActivity.class);
                    intent.putExtra("status", "detained");
                    intent.putExtra("title", "Detained Vehicles");
                    startActivity(intent);
                }
                break;

            // Same routing as the detained card, but with status "idle"; the "ad" branch again
            // finishes the host activity.
            case R.id.cv_idle:

                if (tag.equalsIgnoreCase("ad")) {
                    intent = new Intent(getActivity(), AdminIdleDetainActivity.class);
                    intent.putExtra("status", "idle");
                    intent.putExtra("title", "Idle Vehicles");
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    intent = new Intent(getActivity(), DepoIdleDetainActivity.class);
                    intent.putExtra("status", "idle");
                    intent.putExtra("title", "Idle Vehicles");
                    startActivity(intent);
                }
                break;

            // Opens the SOS detail screen and finishes the host activity.
            case R.id.cv_two_login:
                intent = new Intent(getActivity(), SOSDetailActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;

            // Acts only for the "ad" tag, opening the assignment detail screen and closing the
            // host activity; for other tags the tap does nothing.
            case R.id.cv_one_login:
                if (tag.equalsIgnoreCase("ad")) {
                    intent = new Intent(getActivity(), AssignmentDetail.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
        }

    }
}
