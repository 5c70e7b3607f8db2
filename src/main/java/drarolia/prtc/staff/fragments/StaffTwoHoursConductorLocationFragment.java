/*
 * Loads and lists the conductor locations for the depot saved in the "login_user_pass"
 * preferences. onCreateView inflates the layout, reads the login values, hides the depot picker
 * and calls getDetail. getDetail shows a progress dialog and asynchronously requests the two-hour
 * conductor location list for depot_id. When the response type is 1, that list replaces
 * locationDetails and a new DetailAdapter is attached; the adapter reads that shared field by
 * position, so the field is assigned before the adapter is set. The dialog is dismissed on both
 * the response and the failure path.
 */
package drarolia.prtc.staff.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.ConductorLocationDetail;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StaffTwoHoursConductorLocationFragment extends Fragment {

    /**
     * Filled from preferences in onCreateView; of these, only depot_id reaches the request.
     */
    String district_id, username, fullname, alert, contact = "", code = "", id_no, tag;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    LinearLayout lay_depot;
    MySearchableSpinner s_depot;
    View rootView;
    ListView list_view;
    DetailAdapter detailAdapter;
    /**
     * Starts empty, so getCount returns 0 until a response arrives; a successful response replaces
     * the list rather than appending to it.
     */
    ArrayList<ConductorLocationDetail> locationDetails = new ArrayList<>();
    ProgressDialog pDialog;
    String depot_id;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_two_hours_conductor_location, container, false);
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        // Missing keys fall back to the given defaults: alert becomes "no" and depot_id becomes an
        // empty string, which is then sent to the service as is.
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        fullname = sharedprefs.getString("fullname", "");
        alert = sharedprefs.getString("alert", "no");
        contact = sharedprefs.getString("contact", "");
        code = sharedprefs.getString("code", "");
        id_no = sharedprefs.getString("id", "");
        depot_id = sharedprefs.getString("depot_id", "");
        tag = sharedprefs.getString("tag", "");

        lay_depot = rootView.findViewById(R.id.lay_depot);
        list_view = rootView.findViewById(R.id.list_view);

        // The depot picker stays hidden because the depot comes from preferences, not from user
        // choice.
        lay_depot.setVisibility(View.GONE);
        // Runs on every view creation, so recreating the view repeats the request and the dialog.
        getDetail();
        return rootView;
    }

    private void getDetail() {
        // Kept in a field so both callbacks can dismiss the same dialog.
        pDialog = K.createProgressDialog(getContext());
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.two_hrs_cond_locations(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Only type 1 updates the list; any other type keeps the previous rows. A null
                    // body throws here, is caught below, and the dialog still closes.
                    if (response.body().getType() == 1) {
                        locationDetails = response.body().getTwo_hrs_cond_loc_list();
                        // A new adapter is built on each success so the ListView picks up the
                        // replaced list.
                        detailAdapter = new DetailAdapter(getActivity());
                        list_view.setAdapter(detailAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the dialog closes even when reading the body throws.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // On network failure the dialog is closed and the list is left as it was.
                pDialog.dismiss();
            }
        });
    }

    /**
     * Builds rows straight from the outer locationDetails by position, so it always shows
     * whichever list is current.
     */
    class DetailAdapter extends BaseAdapter {

        /**
         * Shared across rows and reassigned on every getView call before use, so no view holder is
         * kept per row.
         */
        TextView route_name, reg_no, code_name, location;
        Context ctx;
        LayoutInflater inflater;

        DetailAdapter(Context context) {
            ctx = context;
            inflater = LayoutInflater.from(ctx);
        }

        public int getCount() {
            return locationDetails.size();
        }

        /**
         * Returns null and 0 because rows are built by index in getView, not through item lookup.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is reused when given, but its child views are looked up again on each
            // call.
            if (convertView == null) convertView = inflater.inflate(R.layout.conductor_location_item, null);
            route_name = convertView.findViewById(R.id.route_name);
            reg_no = convertView.findViewById(R.id.reg_no);
            code_name = convertView.findViewById(R.id.code_name);
            location = convertView.findViewById(R.id.location);

            // Each field is set in its own try, so an error on one field still lets the others
            // fill.
            try {
                route_name.setText(locationDetails.get(position).getRt_name());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                reg_no.setText(locationDetails.get(position).getReg_no());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // For example, name "A" and code "12" render as "A   (12)", with three spaces
                // before the bracket.
                code_name.setText(locationDetails.get(position).getName() + "   (" + locationDetails.get(position).getCode() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                location.setText("Schedule time - " + locationDetails.get(position).getSchedule_time());
                // Puts a clock icon to the left of the schedule text; the other sides are left
                // empty.
                location.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_access_time_black_24dp), null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
