/*
 * Shows conductors in a RecyclerView, each row with the name, the code in brackets, and an
 * attendance status label whose text and background come from the status code. The adapter
 * displays the list it is given and keeps a private copy of its rows taken at construction. filter
 * rebuilds the displayed list from that copy, and clear empties both lists. Because the displayed
 * list is the caller's own list object, filter and clear also change that list in place. Tapping a
 * row's status label passes the row position to the AttendanceAdapterListener supplied at
 * construction.
 */
package drarolia.prtc.staff.admin;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.ConductorDetail;
import drarolia.prtc.staff.response.MainResponse;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Callback;

public class MarkAttendanceConductorAdapter extends RecyclerView.Adapter<MarkAttendanceConductorAdapter.ActivityHolder> {

    /**
     * The list the rows are drawn from and counted by; it is the caller's list object, not a copy.
     */
    ArrayList<ConductorDetail> conductorDetails;
    Context context;
    Dialog myDialog;
    String searchingText;
    MarkAttendanceConductorAdapter markAttendanceConductorAdapter;
    /**
     * The full set of rows that filter searches; it is filled once in the constructor, so it holds
     * only the rows present at that time.
     */
    ArrayList<ConductorDetail> tempArrList = new ArrayList<>();
    AttendanceAdapterListener listener;

    public MarkAttendanceConductorAdapter(Callback<MainResponse> mainResponseCallback, ArrayList<ConductorDetail> conductorDetails, Context context,AttendanceAdapterListener listener) {
        this.conductorDetails = conductorDetails;
        this.context = context;
        myDialog = new Dialog(context);
        this.listener = listener;
        // The copy must be taken before any filter call, since filter clears conductorDetails
        // first and then refills it only from this copy.
        tempArrList.addAll(conductorDetails);     //This Line is added for the search;
    }

    @NonNull
    @Override
    public MarkAttendanceConductorAdapter.ActivityHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mark_attendance_adapter, viewGroup, false);
        return new ActivityHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MarkAttendanceConductorAdapter.ActivityHolder activityHolder, int i) {
        // The position indexes the displayed list, which after a filter holds only the matching
        // rows.
        ConductorDetail conductorDetail = conductorDetails.get(i);
        activityHolder.tvname.setText(conductorDetail.getC_name() + " (" + conductorDetail.getC_code() + ")");
        // Codes are compared ignoring case, so "OD" and "od" both give "Office Duty" on a green
        // background; a code matching none of the branches sets nothing, and the label keeps what
        // the layout or an earlier binding gave it.
        String a = conductorDetail.getAtd_sts();
        if (a.equalsIgnoreCase("p")) {
            activityHolder.status.setText("Present");
            activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
        } else if (a.equalsIgnoreCase("a")) {
            activityHolder.status.setText("Absent");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        } else if (a.equalsIgnoreCase("l")) {
            activityHolder.status.setText("E-Leave");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        } else if (a.equalsIgnoreCase("od")) {
            activityHolder.status.setText("Office Duty");
            activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
        } else if (a.equalsIgnoreCase("s")) {
            activityHolder.status.setText("Under Susp.");
            activityHolder.status.setBackgroundResource(R.drawable.status_grey_background);
        } else if (a.equalsIgnoreCase("n")) {
            activityHolder.status.setText("Not Marked");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        } else if (a.equalsIgnoreCase("sp")) {
            activityHolder.status.setText("Spare");
            activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
        } else if (a.equalsIgnoreCase("rs")) {
            activityHolder.status.setText("Rest");
            activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
        } else if (a.equalsIgnoreCase("ro")) {
            activityHolder.status.setText("RF Duty");
            activityHolder.status.setBackgroundResource(R.drawable.status_green_background);
        } else if (a.equalsIgnoreCase("ml")) {
            activityHolder.status.setText("Med. Leave");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        } else if (a.equalsIgnoreCase("cl")) {
            activityHolder.status.setText("C-Leave");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        } else if (a.equalsIgnoreCase("sp")) {
            activityHolder.status.setText("Spare");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        }else if (a.equalsIgnoreCase("lv")) {
            activityHolder.status.setText("Leave");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        }else if (a.equalsIgnoreCase("t")) {
            activityHolder.status.setText("Transfer");
            activityHolder.status.setBackgroundResource(R.drawable.sos_background);
        }


        // The position is captured when the row is bound and sent as it stands; the listener
        // receives an index into the displayed list.
        activityHolder.status.setOnClickListener(v -> listener.onRowClicked(i));

    }


    @Override
    public int getItemCount() {
        return conductorDetails.size();
    }

    public class ActivityHolder extends RecyclerView.ViewHolder {

        TextView tvname;
        TextView status;

        public ActivityHolder(@NonNull View itemView) {
            super(itemView);
            tvname = itemView.findViewById(R.id.tvname);
            status = itemView.findViewById(R.id.status);
        }
    }

    /**
     * Both the query and each name and code are lower-cased with Locale.ENGLISH, so the match
     * ignores case and does not depend on the device locale.
     */
    public void filter(String s) {
        searchingText = s;
        String charText = s.toLowerCase(Locale.ENGLISH);
        conductorDetails.clear();
        // An empty query restores every saved row; otherwise a row is kept if its name or its code
        // contains the query, so "ab" keeps both a conductor named "Abhay" and one with code
        // "CAB12".
        if (charText.length() == 0) {
            conductorDetails.addAll(tempArrList);
        } else {
            for (ConductorDetail rp : tempArrList) {
                if (rp.getC_name().toLowerCase(Locale.ENGLISH).contains(charText) || rp.getC_code().toLowerCase(Locale.ENGLISH).contains(charText)) {
                    conductorDetails.add(rp);
                }
            }
        }
        // The whole list is redrawn because rows may have been removed or added anywhere.
        notifyDataSetChanged();
    }
    /**
     * Emptying the saved copy as well means a later filter, even with an empty query, shows
     * nothing.
     */
    public void clear(){
        conductorDetails.clear();
        tempArrList.clear();
        notifyDataSetChanged();
    }
    /**
     * Implemented by the screen that owns the adapter; data is the tapped row's position in the
     * displayed list.
     */
    public interface AttendanceAdapterListener {
        public void onRowClicked(int data);
    }
}
