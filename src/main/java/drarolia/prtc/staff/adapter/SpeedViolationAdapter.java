/*
 * Shows SpeedViolationDetail records in a RecyclerView, one speed_violation_adapter row per
 * record, with registration number, route and location as plain text and duration, maximum speed
 * and vehicle type behind short labels. Only the list from the constructor is kept, by reference,
 * and it must not be null since getItemCount reads its size.
 */
package drarolia.prtc.staff.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.Driver.DriverActivities.DashboardDetailActivity;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.SpeedViolationDetail;

import java.util.ArrayList;

public class SpeedViolationAdapter extends RecyclerView.Adapter<SpeedViolationAdapter.MyViewHolder> {


    ArrayList<SpeedViolationDetail> speedViolationDetails;

    public SpeedViolationAdapter(DashboardDetailActivity dashboardDetailActivity, ArrayList<SpeedViolationDetail> speedViolationDetails) {
        this.speedViolationDetails=speedViolationDetails;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speed_violation_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.reg_no.setText(speedViolationDetails.get(position).getReg_no());
        // Labels are concatenated in front of the values, so a null value appears as the text
        // null, e.g. "Duration : null".
        holder.duration.setText("Duration : "+speedViolationDetails.get(position).getDuration());
        holder.route_name.setText(speedViolationDetails.get(position).getRoute());
        // This label has no space after the colon, so a value of 80 shows as "Max Speed :80".
        holder.max_speed.setText("Max Speed :"+speedViolationDetails.get(position).getMax_speed());
        holder.veh_type.setText("Veh Type : "+speedViolationDetails.get(position).getVeh_type());
        holder.tv_Location.setText(speedViolationDetails.get(position).getLocation());
    }

    @Override
    public int getItemCount() {
        return speedViolationDetails.size();
    }

    /**
     * Caches the six TextViews of one row so each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView reg_no, duration, route_name, max_speed, veh_type, tv_Location;

        public MyViewHolder(View view) {
            super(view);

            reg_no=view.findViewById(R.id.reg_no);
            duration=view.findViewById(R.id.duration);
            route_name=view.findViewById(R.id.route_name);
            max_speed=view.findViewById(R.id.max_speed);
            veh_type=view.findViewById(R.id.veh_type);
            tv_Location=view.findViewById(R.id.tv_Location);
        }


    }
}
