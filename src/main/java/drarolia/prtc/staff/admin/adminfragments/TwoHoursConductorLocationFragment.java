/*
 * Shows a depot picker and, for the chosen depot, a list of conductor records fetched from the
 * server. onCreateView inflates the layout, shows the progress dialog and calls getDepot, whose
 * callback fills the spinner with depot names in the same order as depoDetails. Choosing a depot
 * passes its id to getDetail, which stores the returned records in locationDetails and binds a new
 * DetailAdapter that reads that shared field. Each request dismisses the progress dialog, whether
 * it succeeds or fails.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.ConductorLocationDetail;
import drarolia.prtc.staff.response.DepoDetails;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TwoHoursConductorLocationFragment extends Fragment{
    MySearchableSpinner s_depot;
    ListView list_view;
    ProgressDialog pDialog;
    /**
     * Replaced wholesale by each detail response; DetailAdapter reads this field directly on every
     * getCount and getView call.
     */
    ArrayList<ConductorLocationDetail> locationDetails=new ArrayList<>();
    String depot_id;
    DetailAdapter detailAdapter;
    ArrayList<DepoDetails> depoDetails=new ArrayList<>();
    /**
     * Holds the depot names in the same order as depoDetails, so a spinner position is also an
     * index into depoDetails.
     */
    ArrayList<String> depoList=new ArrayList<>();
    ArrayAdapter<String> adapter;
    View rootView;
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_two_hours_conductor_location, container, false);
        s_depot=rootView.findViewById(R.id.s_depot);
        list_view=rootView.findViewById(R.id.list_view);
        pDialog=K.createProgressDialog(getContext());
        // The dialog is shown before the request starts and closed in the depot callback's finally
        // block or in onFailure.
        pDialog.show();
        getDepot();
        s_depot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Works only because depoList was built from depoDetails index by index; the
                // spinner position maps straight to the matching depot id.
                depot_id = depoDetails.get(position).getId_no();
                getDetail(depot_id);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }
    /**
     * Asynchronously loads the depots; nothing in the spinner until the callback runs.
     */
    private void getDepot() {
        ApiHolder apiHolder=ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call=apiHolder.getDepo();
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // A null body would throw here; the outer catch absorbs it and finally still
                    // dismisses the dialog.
                    if (response.body().getType()==1) {
                        depoDetails=response.body().getDepoDetails();
                        try {
                            try {
                                // Clearing first keeps a repeated load from appending the same
                                // names twice.
                                depoList.clear();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            for (int i=0;i<depoDetails.size();i++){
                                depoList.add(depoDetails.get(i).getName());
                            }
                            // The adapter is given depoList itself, so the list and the spinner
                            // rows stay in step.
                            adapter = new ArrayAdapter<> (rootView.getContext(), R.layout.simple_custom_spinner_item, depoList);
                            adapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                            s_depot.setAdapter(adapter);
                        }catch (NullPointerException npe){
                            npe.printStackTrace();
                        }
                    }else {
                        try {
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    pDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Closed before the toast so the spinner is not left behind a dialog after a
                // failure.
                pDialog.dismiss();
                try {
                    Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Called once per selection; each call re-shows the shared dialog and issues its own request.
     */
    private void getDetail(String depot_id) {
        pDialog.show();
        ApiHolder apiHolder=ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call=apiHolder.two_hrs_cond_locations(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    if (response.body().getType()==1) {
                        // A fresh adapter is bound per response, so the list always shows only the
                        // latest depot's records.
                        locationDetails=response.body().getTwo_hrs_cond_loc_list();
                        detailAdapter=new DetailAdapter(getActivity());
                        list_view.setAdapter(detailAdapter);
                    }else {
                        try {
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    pDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.dismiss();
                try {
                    Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Binds locationDetails rows to conductor_location_item views by position; it keeps no copy of
     * the data.
     */
    class DetailAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context ctx;
        TextView route_name,reg_no,code_name,location;
        DetailAdapter(Context context){
            ctx=context;
            inflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // Follows whatever list the latest response assigned to locationDetails.
            return locationDetails.size();
        }
        @Override
        public Object getItem(int position) {
            // Rows are built from position alone, so no item object or stable id is exposed.
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, but its child views are looked up again on every
            // call.
            if (convertView==null) {
                convertView=inflater.inflate(R.layout.conductor_location_item,null);
            }
            // These TextView fields are overwritten for each row and only ever hold the row most
            // recently bound.
            route_name=convertView.findViewById(R.id.route_name);
            reg_no=convertView.findViewById(R.id.reg_no);
            code_name=convertView.findViewById(R.id.code_name);
            location=convertView.findViewById(R.id.location);
            // Each field sits in its own try so a failing getter leaves that view unchanged
            // without stopping the others.
            try {
                route_name.setText(locationDetails.get(position).getRt_name());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                reg_no.setText(locationDetails.get(position).getReg_no());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // For a name "A" and code "12" this shows "A   (12)", with three spaces before the
                // bracket.
                code_name.setText(locationDetails.get(position).getName()+"   ("+locationDetails.get(position).getCode()+")");
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                location.setText("Schedule time - "+locationDetails.get(position).getSchedule_time());
                // Puts a clock icon at the left edge of the schedule line; the top, right and
                // bottom are left empty.
                location.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_access_time_black_24dp),null,null,null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
