/*
 * Shows a conductor's monthly dashboard. On view creation it reads the user's identifiers from the
 * private "login_user_pass" preferences, binds the layout's views and, if a connection check
 * passes, requests the alerts summary asynchronously. A successful response replaces the shared
 * alertsDetails list and fills the score, punctuality counts, alert counts, month label and score
 * ring. The card click listeners read that same list, so the details they pass on come from the
 * last type 1 response stored. Every navigating tap starts another activity and then finishes the
 * host activity.
 */
package drarolia.prtc.staff.Conductor.ConductorFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.components.XAxis;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorScoreCard;
import drarolia.prtc.staff.Driver.DriverActivities.DashboardDetailActivity;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.Alerts;
import drarolia.prtc.staff.response.AlertsData;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConductorDashboardFragments extends Fragment {
    XAxis xAxis;
    View v;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    /**
     * Of these, only conductor_id and depot_id come from preferences and go into the alerts
     * request, together with id_no.
     */
    String district_id, code, id_no, contact, username, fullname, alert, tag, conductor_id, depot_id;
    CheckConnection chk;
    /**
     * viewScor and viewScore are two different views that the score toggles between; only
     * viewScore gets a click listener.
     */
    TextView early, on_time, delayed, missed, monthyear, viewScor, tvPercent, route_deviation, fly_over, byepass, viewScore;
    /**
     * Starts empty, so the card handlers return early until a response arrives; a type 1 response
     * swaps in a new list reference rather than adding to this one.
     */
    ArrayList<Alerts> alertsDetails = new ArrayList<>();
    /**
     * Month number parsed from the first alert; months holds its three-letter label and keeps its
     * earlier value when the number falls outside 1 to 12.
     */
    int mont;
    String months;
    CardView cv_route_deviation, cv_fly_over, cv_byepass, cv_one_login;
    ColorfulRingProgressView crpv;
    /**
     * Created and shown at the start of getData, and hidden rather than dismissed on every
     * callback path.
     */
    ProgressDialog pDialog;


    /**
     * The framework needs a public no-argument constructor to re-create the fragment, for example
     * after a configuration change.
     */
    public ConductorDashboardFragments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.conductor_dashboard_fragment, container, false);
        // Each missing key falls back to an empty string, except alert, which defaults to no.
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        fullname = sharedprefs.getString("fullname", "");
        alert = sharedprefs.getString("alert", "no");
        contact = sharedprefs.getString("contact", "");
        code = sharedprefs.getString("code", "");
        conductor_id = sharedprefs.getString("id", "");
        depot_id = sharedprefs.getString("depot_id", "");
        tag = sharedprefs.getString("tag", "");
        chk = new CheckConnection(getActivity());

        cv_route_deviation = v.findViewById(R.id.cv_route_deviation);
        cv_fly_over = v.findViewById(R.id.cv_fly_over);
        cv_byepass = v.findViewById(R.id.cv_byepass);
        viewScore = v.findViewById(R.id.viewScore);
        viewScor = v.findViewById(R.id.viewScor);
        crpv = v.findViewById(R.id.score_spv);


        route_deviation = v.findViewById(R.id.route_deviation);
        fly_over = v.findViewById(R.id.fly_over);
        byepass = v.findViewById(R.id.byepass);
        early = v.findViewById(R.id.early);
        on_time = v.findViewById(R.id.on_time);
        delayed = v.findViewById(R.id.delayed);
        missed = v.findViewById(R.id.missed);
        tvPercent = v.findViewById(R.id.tvPercent);


        monthyear = v.findViewById(R.id.monthyear);
        crpv = v.findViewById(R.id.score_spv);
        cv_one_login = v.findViewById(R.id.cv_one_login);

        // The request runs only when connected; otherwise the error dialog is shown and every view
        // keeps its layout default.
        if (chk.isConnected()) {
            getData();
        } else {
            chk.showConnectionErrorDialog(1);
        }

        // Alert cards open the detail screen for the first alert of their kind
        if (chk.isConnected()) {
            // Each card handler reads the first element of alertsDetails and of its own alert
            // list, so it depends on getData having filled them; until then a tap does nothing.
            // The listeners are attached only if the connection check passes.
            cv_route_deviation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Route Deviation Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getRoute_deviation().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getRoute_deviation().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    // The host activity is finished right after the detail screen starts, so this
                    // dashboard leaves the back stack.
                    getActivity().finish();
                }
            });

            cv_fly_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Flyover Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getFlyover().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getFlyover().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            cv_byepass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Bypass Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getBypass().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getBypass().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            // The score link and the one-login card both open the score card screen and never read
            // alertsDetails, so they work before any data loads.
            viewScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ConductorScoreCard.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            cv_one_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ConductorScoreCard.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

        } else {
            chk.showConnectionErrorDialog(1);
        }
        // The view is returned at once; the network data arrives later and is written into the
        // views bound above.
        return v;
    }

    private void getData() {


        // Shown before the call is queued; each path in the callback below hides it again.
        pDialog = K.createProgressDialog(getActivity());
        pDialog.show();
        final ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.alerts(id_no, conductor_id, depot_id);
        // Retrofit's enqueue runs the request off the main thread and delivers these callbacks on
        // the Android main thread, which is why they can update views directly.
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Only type 1 updates the screen; any other type only hides the dialog.
                    if (response.body().getType() == 1) {
                        // From here on, every value comes from element 0, so a null body, an empty
                        // list or an empty sublist throws into the catch below and leaves only the
                        // views filled so far.
                        alertsDetails = response.body().getAlerts();

                        tvPercent.setText(alertsDetails.get(0).getScore());

                        // The comparison is textual: a score of "0" shows viewScor and hides the
                        // score link, while "0.0" or "00" take the else branch and show viewScore.
                        if (alertsDetails.get(0).getScore().equalsIgnoreCase("0")) {
                            viewScor.setVisibility(View.VISIBLE);
                            viewScore.setVisibility(View.GONE);

                        } else {
                            viewScor.setVisibility(View.GONE);
                            viewScore.setVisibility(View.VISIBLE);
                        }

                        // Each punctuality count shows the value of the first entry in its list,
                        // as text taken straight from the response.
                        early.setText(alertsDetails.get(0).getEarly().get(0).getValue());
                        on_time.setText(alertsDetails.get(0).getOn_time().get(0).getValue());
                        delayed.setText(alertsDetails.get(0).getDelayed().get(0).getValue());
                        missed.setText(alertsDetails.get(0).getMissed().get(0).getValue());

                        route_deviation.setText(alertsDetails.get(0).getRoute_deviation().get(0).getValue());
                        fly_over.setText(alertsDetails.get(0).getFlyover().get(0).getValue());
                        byepass.setText(alertsDetails.get(0).getBypass().get(0).getValue());

                        // A non-numeric month throws NumberFormatException into the catch, after
                        // the counts above are shown but before the label and the ring are set.
                        mont = Integer.parseInt(alertsDetails.get(0).getMonth());

                        // For example, a month of "3" gives "Mar" and the label "For the Month of
                        // Mar , " followed by the year string from the response.
                        if (mont == 1) {
                            months = "Jan";
                        } else if (mont == 2) {
                            months = "Feb";
                        } else if (mont == 3) {
                            months = "Mar";
                        } else if (mont == 4) {
                            months = "Apr";
                        } else if (mont == 5) {
                            months = "May";
                        } else if (mont == 6) {
                            months = "Jun";
                        } else if (mont == 7) {
                            months = "Jul";
                        } else if (mont == 8) {
                            months = "Aug";
                        } else if (mont == 9) {
                            months = "Sep";
                        } else if (mont == 10) {
                            months = "Oct";
                        } else if (mont == 11) {
                            months = "Nov";
                        } else if (mont == 12) {
                            months = "Dec";
                        }

                        monthyear.setText("For the Month of " + months + " , " + alertsDetails.get(0).getYear());
                        // The score string is parsed as a float, so "72.5" hands 72.5 to the ring;
                        // if parsing fails, tvPercent still shows the raw string set earlier.
                        crpv.setPercent(Float.parseFloat(alertsDetails.get(0).getScore()));
                        pDialog.hide();
                    } else {
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    // Covers a null body, empty lists and parse failures alike: the dialog is
                    // hidden and the trace printed, with no message shown to the user.
                    pDialog.hide();
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Retrofit calls this when the request cannot complete, such as on a network error
                // or timeout. Here v is the fragment's root view field, used only for its context.
                pDialog.hide();
                Toast.makeText(v.getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });


    }


}
