/*
 * Builds a driver's monthly dashboard. It reads login values from shared preferences, requests
 * alert data through Retrofit, and fills the score ring, the punctuality counts and the alert
 * counts from the first entry of the response. alertsDetails is shared state: the response
 * callback replaces it, and the card click listeners read it when tapped. Tapping a card starts a
 * detail activity and then finishes the host activity.
 */
package drarolia.prtc.staff.Driver.DriverFragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.Driver.DriverActivities.DashboardDetailActivity;
import drarolia.prtc.staff.Driver.DriverActivities.ScoreCardDetailActivity;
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

public class DriverDashboardFragment extends Fragment {
    View v;CheckConnection chk; ProgressDialog pDialog;
    SharedPreferences sharedprefs; SharedPreferences.Editor editor;
    TextView viewScore,viewScor,early,on_time,delayed,missed,tvPercent,harsh_acc,harsh_brake,rash_turn,over_speed,route_deviation,fly_over,byepass;
    /**
     * conductor_id is read nowhere in onCreateView. It is passed to the alerts call as it stands.
     */
    ColorfulRingProgressView crpv; String district_id,username, fullname,alert,contact,code,conductor_id,depot_id;
    CardView cv_harsh_acc,cv_harsh_brake,cv_rash_turn,cv_over_speed,cv_route_deviation,cv_fly_over,cv_byepass,cv_one_login;
    /**
     * alertsDetails starts as an empty list rather than null, so the isEmpty check in each card
     * listener works before any response arrives. mont holds the parsed month number and months
     * holds its three-letter label.
     */
    ArrayList<Alerts> alertsDetails=new ArrayList<>(); int mont; TextView monthyear; String months,id_no;
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.driver_dashboard_fragment, container, false);
        // All values come from the "login_user_pass" preferences file. A missing key gives an
        // empty string, except alert, which defaults to "no".
        sharedprefs=getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor=sharedprefs.edit();
        district_id=sharedprefs.getString("s_distt", "");
        username=sharedprefs.getString("s_uuser", "");
        fullname=sharedprefs.getString("fullname", "");
        alert=sharedprefs.getString("alert", "no");
        contact=sharedprefs.getString("contact", "");
        code=sharedprefs.getString("code", "");
        // id_no is the first argument of the alerts request in getData.
        id_no=sharedprefs.getString("id", "");
        depot_id=sharedprefs.getString("depot_id", "");
        cv_harsh_acc=v.findViewById(R.id.cv_harsh_acc);
        cv_harsh_brake=v.findViewById(R.id.cv_harsh_brake);
        cv_rash_turn=v.findViewById(R.id.cv_rash_turn);
        cv_over_speed=v.findViewById(R.id.cv_over_speed);
        cv_route_deviation=v.findViewById(R.id.cv_route_deviation);
        cv_fly_over=v.findViewById(R.id.cv_fly_over);
        cv_byepass=v.findViewById(R.id.cv_byepass);
        viewScore=v.findViewById(R.id.viewScore);
        viewScor=v.findViewById(R.id.viewScor);
        early=v.findViewById(R.id.early);
        on_time=v.findViewById(R.id.on_time);
        delayed=v.findViewById(R.id.delayed);
        missed=v.findViewById(R.id.missed);
        tvPercent=v.findViewById(R.id.tvPercent);
        monthyear=v.findViewById(R.id.monthyear);
        crpv=v.findViewById(R.id.score_spv);
        cv_one_login=v.findViewById(R.id.cv_one_login);
        harsh_acc=v.findViewById(R.id.harsh_acc);
        harsh_brake=v.findViewById(R.id.harsh_brake);
        rash_turn=v.findViewById(R.id.rash_turn);
        over_speed=v.findViewById(R.id.over_speed);
        route_deviation=v.findViewById(R.id.route_deviation);
        fly_over=v.findViewById(R.id.fly_over);
        byepass=v.findViewById(R.id.byepass);
        chk=new CheckConnection(getActivity());
        // The fetch starts only when CheckConnection reports a connection. Otherwise its error
        // dialog is shown with argument 1 and no request is made.
        if(chk.isConnected()) {
            getData();
        }
        else{
            chk.showConnectionErrorDialog(1);
        }

        // Connectivity is checked again, and listeners are attached only when connected. Offline,
        // the cards and the score link stay without click handlers.
        if(chk.isConnected()){
            // Each alert card reads the first entry of alertsDetails. That list starts empty and
            // is filled only by a successful getData response, so until then a tap does nothing.
            // The card passes its label, the code and value of the first entry of its alert list,
            // and the period's from and to dates.
            cv_harsh_acc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent=new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type","Harsh Acceleration Alert");
                    intent.putExtra("alert_code",alertsDetails.get(0).getHarsh_acceleration().get(0).getCode());
                    intent.putExtra("value",alertsDetails.get(0).getHarsh_acceleration().get(0).getValue());
                    intent.putExtra("frm_date",alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date",alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    // The host activity is finished right after the detail screen starts, so this
                    // dashboard is not left under it in the back stack.
                    getActivity().finish();
                }
            });
            cv_harsh_brake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent=new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type","Harsh Braking Alert");
                    intent.putExtra("alert_code",alertsDetails.get(0).getHarsh_braking().get(0).getCode());
                    intent.putExtra("value",alertsDetails.get(0).getHarsh_braking().get(0).getValue());
                    intent.putExtra("frm_date",alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date",alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            cv_rash_turn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent=new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type","Rash Turning Alert");
                    intent.putExtra("alert_code",alertsDetails.get(0).getRash_turning().get(0).getCode());
                    intent.putExtra("value",alertsDetails.get(0).getRash_turning().get(0).getValue());
                    intent.putExtra("frm_date",alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date",alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            cv_over_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent=new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type","Over Speeding Alert");
                    intent.putExtra("alert_code",alertsDetails.get(0).getOver_speed().get(0).getCode());
                    intent.putExtra("value",alertsDetails.get(0).getOver_speed().get(0).getValue());
                    intent.putExtra("frm_date",alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date",alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            cv_route_deviation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent=new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type","Route Deviation Alert");
                    intent.putExtra("alert_code",alertsDetails.get(0).getRoute_deviation().get(0).getCode());
                    intent.putExtra("value",alertsDetails.get(0).getRoute_deviation().get(0).getValue());
                    intent.putExtra("frm_date",alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date",alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            cv_fly_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent=new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type","Flyover Alert");
                    intent.putExtra("alert_code",alertsDetails.get(0).getFlyover().get(0).getCode());
                    intent.putExtra("value",alertsDetails.get(0).getFlyover().get(0).getValue());
                    intent.putExtra("frm_date",alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date",alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            cv_byepass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertsDetails.isEmpty()) return;
                    Intent intent=new Intent(getActivity(), DashboardDetailActivity.class);
                    intent.putExtra("type","Bypass Alert");
                    intent.putExtra("alert_code",alertsDetails.get(0).getBypass().get(0).getCode());
                    intent.putExtra("value",alertsDetails.get(0).getBypass().get(0).getValue());
                    intent.putExtra("frm_date",alertsDetails.get(0).getFrom_date());
                    intent.putExtra("to_date",alertsDetails.get(0).getTo_date());
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            // viewScore and cv_one_login both open ScoreCardDetailActivity with no extras.
            // viewScore is visible only when getData receives a score other than "0".
            viewScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), ScoreCardDetailActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            cv_one_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(), ScoreCardDetailActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

        }
        else{
            chk.showConnectionErrorDialog(1);
        }


        return v;
    }

    private void getData() {
        // The progress dialog is shown before the request is queued and hidden on each path of
        // onResponse and onFailure.
        pDialog= K.createProgressDialog(getActivity());
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call=apiHolder.alerts(id_no,conductor_id,depot_id);
        // enqueue runs the call in the background. Retrofit on Android delivers the callbacks on
        // the main thread, so they can update views directly.
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try{
                    // Type 1 is the only response that fills the screen. Any other type just hides
                    // the dialog and leaves the views and alertsDetails as they were.
                    if(response.body().getType()==1){
                        // The field is replaced, not filled. The listeners read alertsDetails when
                        // tapped, so they see this new list.
                        alertsDetails=response.body().getAlerts();
                        tvPercent.setText(alertsDetails.get(0).getScore());
                        // The score is compared as text, so only exactly "0" counts as zero. "0.0"
                        // would show viewScore.
                        if(alertsDetails.get(0).getScore().equalsIgnoreCase("0")){
                            viewScor.setVisibility(View.VISIBLE);
                            viewScore.setVisibility(View.GONE);
                        }else{
                            viewScor.setVisibility(View.GONE);
                            viewScore.setVisibility(View.VISIBLE);
                        }

                        // Each count is the value of the first element of its list. An empty or
                        // null list throws into the catch, leaving the later views unset.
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

                        // Parses the month number and maps 1 to 12 onto short names. Any other
                        // number matches no branch and leaves months unchanged, which is null on
                        // the first load.
                        mont=Integer.parseInt(alertsDetails.get(0).getMonth());
                        if (mont==1)
                            months="Jan";
                        else if(mont==2)
                            months="Feb";
                        else if(mont==3)
                            months="Mar";
                        else if(mont==4)
                            months="Apr";
                        else if(mont==5)
                            months="May";
                        else if(mont==6)
                            months="Jun";
                        else if(mont==7)
                            months="Jul";
                        else if(mont==8)
                            months="Aug";
                        else if(mont==9)
                            months="Sep";
                        else if(mont==10)
                            months="Oct";
                        else if(mont==11)
                            months="Nov";
                        else if(mont==12)
                            months="Dec";
                        // With month "3", this reads "For the Month of Mar , " followed by the
                        // year text.
                        monthyear.setText("For the Month of "+months+" , "+alertsDetails.get(0).getYear());
                        // The score string is parsed as a float for the ring. A non-numeric score
                        // throws after all the text views above are already set.
                        crpv.setPercent(Float.parseFloat(alertsDetails.get(0).getScore()));
                        pDialog.hide();
                    }else{
                        pDialog.hide();
                    }

                }catch (Exception e){
                    // Reached on a null body, an empty list or a parse error. Views set before the
                    // failure keep their new values, and alertsDetails may already hold the new
                    // list.
                    pDialog.hide();
                    e.printStackTrace();
                }



            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // onFailure covers network errors and timeouts. The dialog is hidden and a toast
                // is shown using the root view's context.
                pDialog.hide();
                Toast.makeText(v.getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
            }
        });


    }


}
