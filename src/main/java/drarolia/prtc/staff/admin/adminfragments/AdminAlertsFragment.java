/*
 * Shows an admin alert dashboard. onCreateView reads the logged-in user's identifiers from the
 * "login_user_pass" preferences, binds the counters, score ring and cards, writes today's date
 * and, when a connection exists, starts two Retrofit requests. getData fills the punctuality
 * counts, driving-alert counts, RC and permit expiry counts, the month heading and the score ring
 * from the admin_alerts response, and keeps that response in alertsDetails. getDashboardDetail
 * fills the idle-bus count from main_dashboard. Both requests share one progress dialog, and the
 * card listeners read alertsDetails, so a card opens a detail screen only after getData has
 * succeeded and only when the stored tag equals "o", ignoring case.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.androidadvance.topsnackbar.TSnackbar;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.Driver.DriverActivities.DashboardDetailActivity;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.DepoIdleDetainActivity;
import drarolia.prtc.staff.admin.PermitDetail;
import drarolia.prtc.staff.admin.RCDetail;
import drarolia.prtc.staff.response.Alerts;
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
 * State lives in fields that onCreateView sets and the two asynchronous callbacks overwrite; the
 * views are updated inside those callbacks, which Retrofit delivers on the Android main thread by
 * default.
 */
public class AdminAlertsFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; the failure snackbar in getDashboardDetail is anchored
     * to it.
     */
    View v;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    /**
     * Values read from preferences are sent as request parameters; months is shared, set by
     * onCreateView for today's date and then overwritten by getData with the report month.
     */
    String district_id, username, fullname, contact = "", code = "", id_no,depot_id,conductor_id,months,tag;
    ColorfulRingProgressView crpv;
    CheckConnection chk;
    /**
     * Single progress dialog for both requests; getData creates it, and getDashboardDetail reuses
     * it when it is non-null.
     */
    ProgressDialog pDialog;
    /**
     * Initialised when the fragment instance is created rather than on each onCreateView, so the
     * date and time shown come from that moment.
     */
    Calendar calen = Calendar.getInstance();
    CardView cv_harsh_acc,cv_harsh_brake,cv_rash_turn,cv_over_speed,cv_route_deviation,cv_fly_over,cv_byepass,cv_rc,cv_permit;
    /**
     * Starts empty, so card taps before the alerts response arrive do nothing; getData replaces
     * the whole list rather than appending to it.
     */
    ArrayList<Alerts> alertsDetails = new ArrayList<Alerts>();
    /**
     * Replaced by the main_dashboard response; only the idle count of its first element is shown.
     */
    ArrayList<LoginData> data = new ArrayList<>();
    /**
     * Report month number parsed from the alerts response; only 1 to 12 selects a month name.
     */
    int mont;
    TextView idle_buses;
    CardView cv_idle;
    ImageView img1, img2, img3,img4,img5,img6,img7,img8,img9,img10;

    String s_time, current_date;
    int year, month, day;
    String alert;
    TextView total_schedule,early,on_time,delayed,missed,monthyear,tvPercent,date,harsh_acc,route_deviation,harsh_brake,rash_turn,over_speed,fly_over,byepass,rc,permit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.adminalertsfragment, container, false);

        // Every preference falls back to an empty string when missing, except alert, which falls
        // back to "no"; an empty tag fails every "o" check below, so the cards do nothing.
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        fullname = sharedprefs.getString("fullname", "");
        alert = sharedprefs.getString("alert", "no");
        contact = sharedprefs.getString("contact", "");
        code = sharedprefs.getString("code", "");
        id_no=sharedprefs.getString("id", "");
        depot_id=sharedprefs.getString("depot_id", "");
        tag=sharedprefs.getString("tag", "");
        cv_harsh_acc=v.findViewById(R.id.cv_harsh_acc);
        cv_harsh_brake=v.findViewById(R.id.cv_harsh_brake);
        cv_rash_turn=v.findViewById(R.id.cv_rash_turn);
        cv_over_speed=v.findViewById(R.id.cv_over_speed);
        cv_route_deviation=v.findViewById(R.id.cv_route_deviation);
        cv_fly_over=v.findViewById(R.id.cv_fly_over);
        cv_byepass=v.findViewById(R.id.cv_byepass);

        cv_rc=v.findViewById(R.id.cv_rc);
        cv_permit=v.findViewById(R.id.cv_permit);
        idle_buses=v.findViewById(R.id.idle_buses);
        cv_idle=v.findViewById(R.id.cv_idle);
        total_schedule=v.findViewById(R.id.total_schedule);
        rc=v.findViewById(R.id.rc);
        permit=v.findViewById(R.id.permit);

        early=v.findViewById(R.id.early);
        on_time=v.findViewById(R.id.on_time);
        delayed=v.findViewById(R.id.delayed);
        missed=v.findViewById(R.id.missed);
        tvPercent=v.findViewById(R.id.tvPercent);
        monthyear=v.findViewById(R.id.monthyear);

        crpv=v.findViewById(R.id.score_spv);
        date=v.findViewById(R.id.date);

        img1=v.findViewById(R.id.img1);
        img2=v.findViewById(R.id.img2);
        img3=v.findViewById(R.id.img3);
        img4=v.findViewById(R.id.img4);
        img5=v.findViewById(R.id.img5);
        img6=v.findViewById(R.id.img6);
        img7=v.findViewById(R.id.img7);
        img8=v.findViewById(R.id.img8);
        img9=v.findViewById(R.id.img9);
        img10=v.findViewById(R.id.img10);

        harsh_acc=v.findViewById(R.id.harsh_acc);
        harsh_brake=v.findViewById(R.id.harsh_brake);
        rash_turn=v.findViewById(R.id.rash_turn);
        over_speed=v.findViewById(R.id.over_speed);
        route_deviation=v.findViewById(R.id.route_deviation);
        fly_over=v.findViewById(R.id.fly_over);
        byepass=v.findViewById(R.id.byepass);

        chk = new CheckConnection(getActivity());

        Calendar calendar = Calendar.getInstance();
        Date dates = calendar.getTime();
        // The weekday abbreviation is forced to English to match the English month names built
        // below; format accepts the millisecond value as a Number.
        String dayOfWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(dates.getTime());

        // Uses the default locale; s_time holds only this time string.
        SimpleDateFormat dff = new SimpleDateFormat("HH:mm:ss");
        s_time = dff.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so the index is shifted first; for example, index 2
        // becomes 3 and maps to "Mar".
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

        // Joins the parts with " , " separators; for example, weekday "Fri", month "Mar" and day 5
        // give "Fri , Mar 5 , " followed by the year.
        current_date = dayOfWeek + " , " + months + " " + day + " , " + year;
        date.setText(current_date);
        // Arrow icons appear only for the "o" tag, the same condition every card listener below
        // checks before navigating.
        if(tag.equalsIgnoreCase("o")) {
            img1.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img2.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img3.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img4.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img5.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img6.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img7.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img8.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img9.setBackground(getResources().getDrawable(R.drawable.ic_next));
            img10.setBackground(getResources().getDrawable(R.drawable.ic_next));
        }
        // getData runs first, so it creates pDialog; getDashboardDetail then finds it non-null and
        // shows the same dialog, and whichever response handler closes it first closes it for
        // both.
        if (chk.isConnected()) {
            getData();
            getDashboardDetail();
        } else {
            chk.showConnectionErrorDialog(0);
        }

        // Each alert card follows one pattern. Offline, it shows the connection dialog. Online,
        // with tag "o" and loaded alerts, it opens DashboardDetailActivity with the card's title,
        // the code and value at index 0 of that alert list and the report date range, then
        // finishes the host activity.
        cv_harsh_acc.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Harsh Acceleration Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getHarsh_acceleration().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getHarsh_acceleration().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        cv_harsh_brake.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Harsh Braking Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getHarsh_braking().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getHarsh_braking().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        // The nested ifs give the same result as the combined condition the other cards use.
        cv_rash_turn.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o")) {
                    if (alertsDetails.size() > 0) {
                        Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                        intent.putExtra("type", "Rash Turning Alert");
                        intent.putExtra("alert_code", alertsDetails.get(0).getRash_turning().get(0).getCode());
                        intent.putExtra("value", alertsDetails.get(0).getRash_turning().get(0).getValue());
                        intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                        intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        cv_over_speed.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Over Speeding Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getOver_speed().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getOver_speed().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        cv_route_deviation.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Route Deviation Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getRoute_deviation().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getRoute_deviation().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        cv_fly_over.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Flyover Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getFlyover().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getFlyover().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        cv_byepass.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type", "Bypass Alert");
                    intent.putExtra("alert_code", alertsDetails.get(0).getBypass().get(0).getCode());
                    intent.putExtra("value", alertsDetails.get(0).getBypass().get(0).getValue());
                    intent.putExtra("frm_date", alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date", alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

       // Needs only the tag, not alertsDetails, and keeps the host activity open, unlike the other
       // cards; DepoIdleDetainActivity receives the status "idle" and a title.
       cv_idle.setOnClickListener(v -> {
           if (chk.isConnected()) {
               if(tag.equalsIgnoreCase("o")) {
                   Intent intent = new Intent(getActivity(), DepoIdleDetainActivity.class);
                   intent.putExtra("status",  "idle");
                   intent.putExtra("title", "Idle Vehicles");
                   startActivity(intent);
               }
           } else {
               chk.showConnectionErrorDialog(0);
           }
       });

        // Passes the RC expiry count string itself as the value; no code or date range is sent.
        cv_rc.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), RCDetail.class);
                    intent.putExtra("type", "Buses (RC Expired)");
                    intent.putExtra("value", alertsDetails.get(0).getRc_exp());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        // Same shape as the RC card, sending the permit expiry count to PermitDetail.
        cv_permit.setOnClickListener(v -> {
            if (chk.isConnected()) {
                if(tag.equalsIgnoreCase("o") && alertsDetails.size() > 0) {
                    Intent intent = new Intent(getActivity(), PermitDetail.class);
                    intent.putExtra("type", "Permit Expired Trips");
                    intent.putExtra("value", alertsDetails.get(0).getPermit_exp());
                    startActivity(intent);
                    getActivity().finish();
                }
            } else {
                chk.showConnectionErrorDialog(0);
            }
        });

        return v;
    }

    /**
     * Asks main_dashboard for username and depot_id and writes the idle count of the first
     * returned record into idle_buses.
     */
    void getDashboardDetail() {
        // Reuses the dialog created by getData when present, so only one dialog is on screen; a
        // new one is created here only if getDashboardDetail runs first.
        if(pDialog==null) {
            pDialog=K.createProgressDialog(getActivity());
            pDialog.show();
        }
        else {
            pDialog.show();
        }
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.main_dashboard(username,depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // A null body, a missing list or an empty list throws inside this try and is only
                // printed; the idle text then keeps its layout value.
                try {
                    if (response.body().getType() == 1) {
                        data=response.body().getLogin_data();
                        idle_buses.setText(data.get(0).getIdle());
                    } else {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal has its own try so it runs even when parsing above failed; because the
                // dialog is shared, it also ends the spinner for an alerts request that is still
                // pending.
                try {
                    pDialog.dismiss();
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
                    // Red bar with white text, anchored to the fragment's root view.
                    TSnackbar snackbar = TSnackbar.make(v, "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    // Fallback for when building or showing the snackbar throws; a second failure
                    // is only printed.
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
     * Requests admin_alerts for id_no, depot_id and conductor_id and, on type 1, fills every
     * counter, the heading and the score ring, and stores the alerts for the card listeners.
     */
    private void getData() {

        // Always replaces pDialog with a new dialog, so a dialog from an earlier call is no longer
        // referenced by the field.
        pDialog=K.createProgressDialog(getActivity());

        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.admin_alerts(id_no,depot_id,conductor_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Everything below reads index 0 of the alerts list and index 0 of each nested
                    // list; any missing piece throws and jumps to the catch, so views after the
                    // failing line keep their previous text.
                    if (response.body().getType()==1) {
                        // Assigned before the views are filled, so card taps see the new data even
                        // if a later line throws.
                        alertsDetails = response.body().getAlerts();
                        early.setText(alertsDetails.get(0).getEarly().get(0).getValue());
                        on_time.setText(alertsDetails.get(0).getOn_time().get(0).getValue());
                        delayed.setText(alertsDetails.get(0).getDelayed().get(0).getValue());
                        missed.setText(alertsDetails.get(0).getMissed().get(0).getValue());

                        harsh_acc.setText(alertsDetails.get(0).getHarsh_acceleration().get(0).getValue());
                        harsh_brake.setText(alertsDetails.get(0).getHarsh_braking().get(0).getValue());
                        rash_turn.setText(alertsDetails.get(0).getRash_turning().get(0).getValue());
                        over_speed.setText(alertsDetails.get(0).getOver_speed().get(0).getValue());
                        route_deviation.setText(alertsDetails.get(0).getRoute_deviation().get(0).getValue());
                        fly_over.setText(alertsDetails.get(0).getFlyover().get(0).getValue());
                        byepass.setText(alertsDetails.get(0).getBypass().get(0).getValue());

                        rc.setText(alertsDetails.get(0).getRc_exp());
                        permit.setText(alertsDetails.get(0).getPermit_exp());

                        // For example, a tot_sch of "42" shows "Total Vehicles Scheduled : 42".
                        total_schedule.setText("Total Vehicles Scheduled : "+alertsDetails.get(0).getTot_sch());

                        // The month arrives as text; "3" parses to 3 and gives "Mar". A
                        // non-numeric value throws NumberFormatException into the catch, and a
                        // number outside 1 to 12 leaves months as onCreateView set it.
                        mont = Integer.parseInt(alertsDetails.get(0).getMonth());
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
                        // With "Mar", the heading reads "For the Month of Mar , " followed by the
                        // year string from the response.
                        monthyear.setText("For the Month of "+months+" , "+alertsDetails.get(0).getYear());

                        // The score text is parsed as a float and used directly as the ring
                        // percentage; for example, "72.5" fills 72.5 percent of the ring.
                        crpv.setPercent(Float.parseFloat(alertsDetails.get(0).getScore()));

                        // The dialog is hidden only on this branch or in the catch below; hide
                        // keeps the object, while the dismiss in getDashboardDetail closes the
                        // same shared dialog.
                        pDialog.hide();
                    }
                } catch (Exception e) {
                    pDialog.hide();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
            }
        });
    }
}
