/*
 * Binds a list of CndDrvAtdDtl attendance rows to a RecyclerView, one row per list entry, showing
 * each entry's status label beside its driver count and conductor count. The adapter keeps the
 * caller's list by reference, so after changing that list the caller must call the RecyclerView
 * notify methods.
 */
package drarolia.prtc.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.CndDrvAtdDtl;

import java.util.List;

public class AttendanceSummaryAdapter extends RecyclerView.Adapter<AttendanceSummaryAdapter.ViewHolder> {

    private Context context;
    private List<CndDrvAtdDtl> cndDrvAtdDtl ;

    /**
     * The list must not be null, since getItemCount reads its size without a check.
     */
    public AttendanceSummaryAdapter(List<CndDrvAtdDtl> cndDrvAtdDtl){
        this.cndDrvAtdDtl = cndDrvAtdDtl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attendance_summary, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.label.setText(cndDrvAtdDtl.get(position).getStatus());
        holder.d_count.setText(cndDrvAtdDtl.get(position).getDrivers());
        holder.c_count.setText(cndDrvAtdDtl.get(position).getConductors());
    }

    @Override
    public int getItemCount() {
        return cndDrvAtdDtl.size();
    }

    /**
     * Caches the three TextViews of one inflated adapter_attendance_summary row so binding avoids
     * repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView label, d_count, c_count;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            label =itemView.findViewById(R.id.label);
            d_count =itemView.findViewById(R.id.d_count);
            c_count =itemView.findViewById(R.id.c_count);
        }
    }
}
