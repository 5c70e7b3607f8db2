/*
 * Renders route assignment slots in a RecyclerView, each showing source and destination departure
 * timings. A slot whose entry status is "0" shows only an add control; any other status reveals
 * the assigned driver, conductor and vehicle along with edit and delete controls. Taps on these
 * controls are passed to the MessageAdapterListener with the row's position, leaving the caller to
 * act on the list, which the adapter holds by reference.
 */
package drarolia.prtc.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.RouteAssignDetail;

import java.util.ArrayList;

public class RouteAssignmentAdapter extends RecyclerView.Adapter<RouteAssignmentAdapter.ActivityHolder> {

    /**
     * Held by reference, not copied; changes made by the caller show once the RecyclerView is
     * notified.
     */
    private final ArrayList<RouteAssignDetail> routeAssignDetails;
    Context ctx;
    MessageAdapterListener listener;

    public RouteAssignmentAdapter(Context ctx, ArrayList<RouteAssignDetail> routeAssignDetails, MessageAdapterListener listener) {
        this.ctx = ctx;
        this.routeAssignDetails = routeAssignDetails;
        this.listener = listener;
    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.route_assignment_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ActivityHolder holder, final int position) {
        holder.tv_src_dest.setText(routeAssignDetails.get(position).getSrc_dep_timings());
        holder.tv_dest_dep.setText(routeAssignDetails.get(position).getDest_dep_timings());
        // Entry status is compared as text, ignoring case; a null status would throw here, so
        // every row must carry one.
        if (routeAssignDetails.get(position).getEntry_status().equalsIgnoreCase("0")){

            // Unassigned slot: hide the details block, ribbon, vehicle number, edit and delete,
            // leaving add visible. Both branches set all six of these views because a recycled
            // holder keeps the visibility from its previous row.
            holder.third.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.vehicle_number.setVisibility(View.GONE);
            holder.ribbon_main.setVisibility(View.GONE);
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }else {
            holder.third.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.GONE);
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.vehicle_number.setVisibility(View.VISIBLE);
            // Names are upper-cased, so d_name must not be null; a non-null driver number is
            // appended in parentheses, e.g. name "abc" with number 42 gives "ABC (42)".
            if (routeAssignDetails.get(position).getD_no() == null){
                holder.driver_name.setText(routeAssignDetails.get(position).getD_name().toUpperCase());
            }else {
                holder.driver_name.setText(routeAssignDetails.get(position).getD_name().toUpperCase()+" ("+ routeAssignDetails.get(position).getD_no()+")");
            }

            // Same rule for the conductor: c_name must be non-null and a non-null c_no is appended
            // in parentheses.
            if (routeAssignDetails.get(position).getC_no() == null){
                holder.conductor_name.setText(routeAssignDetails.get(position).getC_name().toUpperCase());
            }else {
                holder.conductor_name.setText(routeAssignDetails.get(position).getC_name().toUpperCase()+" ("+ routeAssignDetails.get(position).getC_no()+")");
            }

            holder.vehicle_number.setText(routeAssignDetails.get(position).getReg_no());
            holder.ribbon_main.setVisibility(View.VISIBLE);
        }

        // Listeners are attached on every bind, replacing those of the holder's previous row; each
        // passes the position captured at this bind, not the holder's current adapter position.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEditClicked(position);

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClicked(position);
            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddClicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return routeAssignDetails.size();
    }

    /**
     * Callbacks receive the position of the tapped row, which indexes the list passed to the
     * constructor.
     */
    public interface MessageAdapterListener {

        void onEditClicked(int position);

        void onDeleteClicked(int position);

        void onAddClicked(int position);
    }



    /**
     * Holds the views of one inflated route_assignment_adapter row, looked up once when the holder
     * is created.
     */
    public class ActivityHolder extends RecyclerView.ViewHolder {

        TextView add, txthome, tv_src_dest, tv_dest_dep, driver_name, conductor_name, vehicle_number;
        LinearLayout third;
        ImageView edit, delete;
        FrameLayout ribbon_main;

        public ActivityHolder(View itemView) {
            super(itemView);

            add=itemView.findViewById(R.id.add);
            edit=itemView.findViewById(R.id.edit);
            third=itemView.findViewById(R.id.third);
            delete=itemView.findViewById(R.id.delete);
            txthome = itemView.findViewById(R.id.txthome);
            tv_src_dest = itemView.findViewById(R.id.tv_src_dest);
            tv_dest_dep = itemView.findViewById(R.id.tv_dest_dep);
            driver_name = itemView.findViewById(R.id.driver_name);
            ribbon_main = itemView.findViewById(R.id.ribbon_main);
            conductor_name = itemView.findViewById(R.id.conductor_name);
            vehicle_number = itemView.findViewById(R.id.vehicle_number);

        }
    }
}
