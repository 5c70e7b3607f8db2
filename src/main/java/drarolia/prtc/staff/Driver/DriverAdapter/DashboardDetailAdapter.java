/*
 * Shows a list of alert records as RecyclerView rows. Each row has the vehicle registration in
 * bold, the route, a date with the time on a second line, a location, and an optional speed line.
 * Rows are created from the dashboard_detail_adapter layout, and every field is set again on each
 * bind because RecyclerView reuses rows.
 */
package drarolia.prtc.staff.Driver.DriverAdapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.AlertDetail;

import java.util.ArrayList;

public class DashboardDetailAdapter extends RecyclerView.Adapter<DashboardDetailAdapter.MyViewHolder> {
    String  view_name;ArrayList<AlertDetail> alertDetail;   Context c;String data="";int pos=0;
    public DashboardDetailAdapter(Context ctx, ArrayList<AlertDetail> service_detail) {
        alertDetail = service_detail;c=ctx;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_detail_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull  MyViewHolder holder, final int position) {
        Log.i("***values**",alertDetail.get(position).getReg_no());
        // Html.fromHtml reads the surrounding <b> tags as markup, so the registration appears bold
        // rather than showing the literal tags.
        holder.tv_Vehicle.setText(Html.fromHtml("<b>"+alertDetail.get(position).getReg_no()+"</b>"));
        holder.tv_route.setText(alertDetail.get(position).getRoute());
        // date_time is used when present; otherwise the row falls back to from_tm. Both are
        // handled the same way.
        if(alertDetail.get(position).getDate_time()!=null){
            String date_time=alertDetail.get(position).getDate_time();
            // The string must hold a date and a time separated by a space. Element 1 is the time,
            // shown on its own line under the result of K.getDateFormatWithMonthName for the whole
            // string. A value with no space throws here.
            String[] date_time_arr = date_time.split(" ");
            holder.tv_date.setText(K.getDateFormatWithMonthName(date_time)+"\n"+date_time_arr[1]);
        }
        else{
            String date_time=alertDetail.get(position).getFrom_tm();
            String[] date_time_arr = date_time.split(" ");

            holder.tv_date.setText(K.getDateFormatWithMonthName(date_time)+"\n"+date_time_arr[1]);

        }
        // The literal text "false" means there is no location. The view is cleared rather than
        // skipped so a reused row does not keep an earlier row's location.
        if(alertDetail.get(position).getLocation().equalsIgnoreCase("false")){
            holder.tv_location.setText("");
        }else {
            holder.tv_location.setText(alertDetail.get(position).getLocation());
        }
        try{
            // A null speed hides the speed line. The VISIBLE branch is needed because a row hidden
            // for one record may be reused for a record that has a speed.
            if(alertDetail.get(position).getSpeed()==null){
                holder.tv_alert_type.setVisibility(View.GONE);
            }
            else{
                holder.tv_alert_type.setVisibility(View.VISIBLE);
                holder.tv_alert_type.setText("Speed - "+alertDetail.get(position).getSpeed());
            }

        }
        catch (Exception e){
            // If reading the speed fails, the text is cleared so no stale speed stays on a reused
            // row.
            holder.tv_alert_type.setText("");
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return alertDetail.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Vehicle, tv_alert_type,tv_location,tv_date, tv_route;

        /**
         * Looks up the five TextViews once per row view, so binding only sets text and visibility.
         */
        public  MyViewHolder(@NonNull View view) {
            super(view);
            tv_Vehicle=view.findViewById(R.id.tv_vehicleNo);
            tv_alert_type=view.findViewById(R.id.tv_AlertType);
            tv_date=view.findViewById(R.id.tv_AlertDateTime);
            tv_location=view.findViewById(R.id.tv_Location);
            tv_route=view.findViewById(R.id.tv_route);
        }
    }
}
