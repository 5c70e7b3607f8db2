/*
 * Shows RCDetail's rows in the attendance row layout, with the registration number in the name
 * slot and the formatted date in the status slot. It draws from the list object the activity
 * passes in and counts rows by that list's size.
 */
package drarolia.prtc.staff.admin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.RouteDetail;

import java.util.ArrayList;

public class RcDetailAdapter extends RecyclerView.Adapter<RcDetailAdapter.MyViewHolder> {
    ArrayList<RouteDetail> routeDetails;


    /**
     * Only the list is kept; the activity argument is not stored.
     */
    public RcDetailAdapter(RCDetail activity, ArrayList<RouteDetail> routeDetails) {
        this.routeDetails = routeDetails;

    }

    @Override
    public RcDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mark_attendance_adapter, parent, false);
        return new RcDetailAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RcDetailAdapter.MyViewHolder holder, final int position) {
        holder.tvname.setText(routeDetails.get(position).getReg_no());
        String date_time=routeDetails.get(position).getDate();
        // The raw date string goes through K.getDateFormatWithMonthName before it is shown.
        holder.status.setText(K.getDateFormatWithMonthName(date_time));

    }


    @Override
    public int getItemCount() {
        return routeDetails.size();
    }


    /**
     * Uses the same view ids as the attendance row layout, which this adapter inflates.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvname;
        TextView status;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            status = itemView.findViewById(R.id.status);

        }
    }
}
