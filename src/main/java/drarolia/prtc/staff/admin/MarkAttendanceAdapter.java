/*
 * RecyclerView adapter for driver attendance. Each row shows the name with the code and a status
 * label whose text and background come from the driver's status code. Tapping the label reports
 * the row's position to the listener. filter rebuilds the shown list from tempArrList, a full copy
 * taken at construction; clear empties both lists.
 */
package drarolia.prtc.staff.admin;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.DriverDetail;
import drarolia.prtc.staff.response.MainResponse;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Callback;

public class MarkAttendanceAdapter extends RecyclerView.Adapter<MarkAttendanceAdapter.ActivityHolder> {
  /**
   * This is the list object passed in, and filter and clear change it in place, so the caller sees
   * those changes.
   */
  ArrayList<DriverDetail> driverDetails;
  Context context;
  Dialog myDialog;
  AttendanceAdapterListener listener;

  public MarkAttendanceAdapter(Callback<MainResponse> mainResponseCallback, ArrayList<DriverDetail> driver_detail, Context context, AttendanceAdapterListener listener) {
    this.driverDetails = driver_detail;
    this.context = context;
    this.myDialog = new Dialog(context);
    this.listener = listener;
    // The field initializer for tempArrList runs before this body, so the list exists here; it
    // holds every driver that later searches draw from.
    tempArrList.addAll(driver_detail);
  }

  @Override
  public MarkAttendanceAdapter.ActivityHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new MarkAttendanceAdapter.ActivityHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mark_attendance_adapter, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(ActivityHolder activityHolder, final int i) {
    final DriverDetail driverDetail = driverDetails.get(i);
    activityHolder.tvname.setText(driverDetail.getD_name() + " (" + driverDetail.getD_code() + ")");
    String abc = driverDetail.getAtd_sts();
    // Codes are matched ignoring case, and the first match wins; present, office duty, spare, rest
    // and RF duty get the green background, suspension grey, and the other codes the sos
    // background.
    if (abc.equalsIgnoreCase("p")) {
      activityHolder.status.setText("Present");
      activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
    } else if (abc.equalsIgnoreCase("a")) {
      activityHolder.status.setText("Absent");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    } else if (abc.equalsIgnoreCase("l")) {
      activityHolder.status.setText("E-Leave");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    } else if (abc.equalsIgnoreCase("od")) {
      activityHolder.status.setText("Office Duty");
      activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
    } else if (abc.equalsIgnoreCase("s")) {
      activityHolder.status.setText("Under Susp.");
      activityHolder.status.setBackgroundResource(R.drawable.status_grey_background);
    } else if (abc.equalsIgnoreCase("n")) {
      activityHolder.status.setText("Not Marked");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    } else if (abc.equalsIgnoreCase("sp")) {
      activityHolder.status.setText("Spare");
      activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
    } else if (abc.equalsIgnoreCase("rs")) {
      activityHolder.status.setText("Rest");
      activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
    } else if (abc.equalsIgnoreCase("ro")) {
      activityHolder.status.setText("RF Duty");
      activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
    } else if (abc.equalsIgnoreCase("ml")) {
      activityHolder.status.setText("Med. Leave");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    } else if (abc.equalsIgnoreCase("cl")) {
      activityHolder.status.setText("C-Leave");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    } else if (abc.equalsIgnoreCase("sp")) {
      activityHolder.status.setText("Spare");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    } else if (abc.equalsIgnoreCase("lv")) {
      activityHolder.status.setText("Leave");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    } else if (abc.equalsIgnoreCase("t")) {
      activityHolder.status.setText("Transfer");
      activityHolder.status.setBackgroundResource(R.drawable.sos_background);
    }
    // i is the position captured at bind, which is an index into the list as currently filtered.
    activityHolder.status.setOnClickListener(v -> listener.onRowClicked(i));
  }

  @Override
  public int getItemCount() {
    return driverDetails.size();
  }

  /**
   * Holds the last query passed to filter.
   */
  String searchingText;
  ArrayList<DriverDetail> tempArrList = new ArrayList<DriverDetail>();

  /**
   * The query and the fields are lowercased with the English locale; for example, "Ra" matches a
   * driver coded "RA2" by code, and one named "Ravi" by name. An empty query restores every
   * driver.
   */
  public void filter(String charText) {
    searchingText = charText;
    charText = charText.toLowerCase(Locale.ENGLISH);
    driverDetails.clear();
    if (charText.length() == 0) {
      driverDetails.addAll(tempArrList);
    } else {
      for (DriverDetail DI : tempArrList) {
        if (DI.getD_name().toLowerCase(Locale.ENGLISH).contains(charText) ||
                DI.getD_code().toLowerCase(Locale.ENGLISH).contains(charText)

        ) {
          driverDetails.add(DI);
        }
      }
    }
    // The whole list is redrawn because any number of rows may have come or gone.
    notifyDataSetChanged();
  }

  /**
   * Both lists are emptied, so later filters find nothing to show.
   */
  public void clear() {
    driverDetails.clear();
    tempArrList.clear();
    notifyDataSetChanged();
  }


  /**
   * The host gets the clicked row's position in the shown list.
   */
  public interface AttendanceAdapterListener {
    void onRowClicked(int position);
  }


  public class ActivityHolder extends RecyclerView.ViewHolder {
    TextView status, tvname;

    public ActivityHolder(View itemView) {
      super(itemView);
      tvname = itemView.findViewById(R.id.tvname);
      status = itemView.findViewById(R.id.status);
    }
  }
}
