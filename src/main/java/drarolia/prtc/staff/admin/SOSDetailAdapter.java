/*
 * Binds each SOSDetail to one row of the sos_detail_adapter layout and fills seven text views that
 * ActivityHolder finds once per inflated row. The row count is the size of the list passed in.
 * Driver and conductor codes equal to "false" are shown as empty labels.
 */
package drarolia.prtc.staff.admin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.SOSDetail;

import java.util.ArrayList;

import retrofit2.Callback;

public class SOSDetailAdapter extends RecyclerView.Adapter<SOSDetailAdapter.ActivityHolder> {

    ArrayList<SOSDetail> sosDetails = new ArrayList<>();

    /**
     * The list reference is stored as given, so binding and getItemCount read the caller's list
     * directly. It must be non-null because size() is called on it.
     */
    public SOSDetailAdapter(Callback<MainResponse> mainResponseCallback, ArrayList<SOSDetail> sosDetails) {
        this.sosDetails = sosDetails;
    }

    @Override
    public ActivityHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sos_detail_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ActivityHolder activityHolder, int i) {

        activityHolder.tv_vehicleNo.setText(sosDetails.get(i).getReg_no());

        String date_time = sosDetails.get(i).getDate_time();

        // The raw date_time string is reformatted by K.getDateFormatWithMonthName before it is
        // displayed.
        activityHolder.tv_AlertDateTime.setText(K.getDateFormatWithMonthName(date_time));

        activityHolder.tv_depo.setText("Depot : " + sosDetails.get(i).getDepo());

        activityHolder.tv_speed.setText("Speed : " + sosDetails.get(i).getSpeed());

        // A driver code of "false", in any case, shows the label with no value. Otherwise the code
        // follows the label. The code must be non-null because equalsIgnoreCase is called on it.
        if (sosDetails.get(i).getDriver_code().equalsIgnoreCase("false")) {
            activityHolder.tv_driver.setText("Driver : ");
        } else {
            activityHolder.tv_driver.setText("Driver : " + sosDetails.get(i).getDriver_code());
        }


        // The conductor code follows the same rule: "false" gives a bare label, and any other
        // value is appended.
        if (sosDetails.get(i).getConductor_code().equalsIgnoreCase("false")) {
            activityHolder.tv_conductor.setText("Conductor : ");
        } else {
            activityHolder.tv_conductor.setText("Conductor : " + sosDetails.get(i).getConductor_code());
        }

        activityHolder.tv_Location.setText(sosDetails.get(i).getLocation());

    }


    @Override
    public int getItemCount() {
        return sosDetails.size();
    }

    /**
     * Holds the seven view lookups for a row so that onBindViewHolder only sets their text.
     */
    public class ActivityHolder extends RecyclerView.ViewHolder {

        TextView tv_vehicleNo, tv_AlertDateTime, tv_depo, tv_speed, tv_driver, tv_conductor, tv_Location;

        public ActivityHolder(View itemView) {
            super(itemView);

            tv_vehicleNo = itemView.findViewById(R.id.tv_vehicleNo);
            tv_AlertDateTime = itemView.findViewById(R.id.tv_AlertDateTime);
            tv_depo = itemView.findViewById(R.id.tv_depo);
            tv_speed = itemView.findViewById(R.id.tv_speed);
            tv_driver = itemView.findViewById(R.id.tv_driver);
            tv_conductor = itemView.findViewById(R.id.tv_conductor);
            tv_Location = itemView.findViewById(R.id.tv_Location);
        }
    }
}
