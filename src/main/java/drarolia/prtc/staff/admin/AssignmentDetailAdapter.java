/*
 * Binds RouteAssignDetail rows into a RecyclerView, each showing the depot name, the raw
 * percentage text and a disabled seek bar coloured by how high the percentage is. Only the list
 * and the context are kept from the constructor; the context supplies the colour drawables in
 * onBindViewHolder.
 */
package drarolia.prtc.staff.admin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.RouteAssignDetail;

import java.util.ArrayList;

import retrofit2.Callback;

public class AssignmentDetailAdapter extends RecyclerView.Adapter<AssignmentDetailAdapter.ActivityHolder> {
    ArrayList<RouteAssignDetail> assignDetails = new ArrayList<RouteAssignDetail>();
    Context c;
    /**
     * Shared across binds, so a row whose percentage fails to parse keeps the number from the row
     * bound before it.
     */
    int percent;

    /**
     * The list is kept by reference, so changes to the caller's list show once the adapter is
     * notified; the callback argument is not stored.
     */
    public AssignmentDetailAdapter(Callback<MainResponse> mainResponseCallback, ArrayList<RouteAssignDetail> assignDetails, Context applicationContext) {
        this.assignDetails = assignDetails;
        c=applicationContext;
    }

    @NonNull
    @Override
    public ActivityHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ActivityHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.custom_depot_assignment_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityHolder activityHolder, int i) {
        activityHolder.depot_name.setText(assignDetails.get(i).getDepo_name());
        // Unlike the list in AssignmentDetail, the text is shown without a "%" suffix.
        activityHolder.percent.setText(assignDetails.get(i).getPercentage());
        activityHolder.seekBar.setEnabled(false);

        try {
            // The integer part before the first dot is used: "64.2" gives 64, while "64" parses
            // directly.
            String currentString = assignDetails.get(i).getPercentage();
            if (currentString.contains(".")) {
                String[] separated = currentString.split("\\.");
                percent = Integer.parseInt(separated[0]);
            } else {
                percent = Integer.parseInt(assignDetails.get(i).getPercentage());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
       // Bands match AssignmentDetail's list: above 80 green, 51 to 80 yellow, 31 to 50 blue, 30
       // or below red, so 64 gets yellow.
       if (percent > 80) {
            activityHolder.seekBar.setProgressDrawable(c.getResources().getDrawable(R.drawable.seek_green));
        }else if (percent > 50 && percent <= 80) {
            activityHolder.seekBar.setProgressDrawable(c.getResources().getDrawable(R.drawable.seek_yellow));
        } else if (percent > 30 && percent <= 50) {
            activityHolder.seekBar.setProgressDrawable(c.getResources().getDrawable(R.drawable.seek_blue));
        }  else if (percent <= 30) {
           activityHolder.seekBar.setProgressDrawable(c.getResources().getDrawable(R.drawable.seek_red));
        }
        activityHolder.seekBar.setProgress(percent);
    }

    @Override
    public int getItemCount() {
        return assignDetails.size();
    }

    public class ActivityHolder extends RecyclerView.ViewHolder {
        TextView depot_name,percent;
        ImageView depo_icon;
        public SeekBar seekBar;

        public ActivityHolder(@NonNull View itemView) {
            super(itemView);
            depot_name = itemView.findViewById(R.id.depot_name);
            percent=itemView.findViewById(R.id.percent);
            seekBar = itemView.findViewById(R.id.seek_progress);
            depo_icon=itemView.findViewById(R.id.depo_icon);
        }
    }
}
