/*
 * Lets a user pick a depot, then a driver or conductor working from it, and lists the location
 * records the server returns for that person; tapping a record opens a map screen. onCreateView
 * reads values saved at login, wires the widgets and starts the depot request. Choosing a depot
 * fires the driver and conductor list requests, and the search button sends the chosen depot and
 * person, tagged "D" or "C", to getDetail, whose result DetailAdapter draws. Each spinner position
 * indexes a server list kept in step with a list of display strings, and all four requests share
 * one progress dialog.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import drarolia.prtc.staff.Activity.ViewLocationMapsActivity;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.MySearchableSpinner;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.ConductorDetail;
import drarolia.prtc.staff.response.ConductorLocationDetail;
import drarolia.prtc.staff.response.DepoDetails;
import drarolia.prtc.staff.response.DriverDetail;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationDriverConductorFragment extends Fragment {

    /**
     * Spinner positions are used directly as indexes into depoDetails, driver_detail and
     * conductor_detail, so each spinner must be built from strings made in the same order as those
     * lists.
     */
    MySearchableSpinner s_depot,s_driver,s_conductor;
    ListView list_view;
    RadioGroup radio_group;
    RadioButton rb_driver,rb_conductor;
    Button search_btn;
    ProgressDialog pDialog;
    /**
     * depoDetails is swapped for the server's list on each depot response, and depoList holds the
     * names in that order, so spinner position i names depoDetails.get(i).
     */
    ArrayList<DepoDetails> depoDetails = new ArrayList<>();
    ArrayList<String> depoList = new ArrayList<>();
    /**
     * Display strings built one per entry of driver_detail and conductor_detail, in the same
     * order, so a spinner position maps back to the person's id.
     */
    ArrayList<String> arr_driver = new ArrayList<>();
    ArrayList<String> arr_conductor = new ArrayList<>();
    ArrayList<DriverDetail> driver_detail = new ArrayList<>();
    ArrayList<ConductorDetail> conductor_detail = new ArrayList<>();
    /**
     * Result of the latest search, read by DetailAdapter for each row and by the row click
     * handler.
     */
    ArrayList<ConductorLocationDetail> locationDetails = new ArrayList<>();

    /**
     * condadp and driveradp wrap arr_conductor and arr_driver themselves, so clearing those lists
     * and setting the same adapter again redraws an empty spinner.
     */
    ArrayAdapter<String> driveradp,condadp;
    DetailAdapter detailAdapter;
    ArrayAdapter<String> adapter;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    String username, district_id, tag, id_no,code="",depot_id;
    RelativeLayout relay_cond,relay_driver;
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_location_driver_conductor, container, false);
        // Each key missing from the saved login values reads as an empty string.
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        code = sharedprefs.getString("code", "");
        id_no = sharedprefs.getString("id", "");
        // This saved depot id is overwritten as soon as a depot is chosen in the spinner.
        depot_id = sharedprefs.getString("depot_id", "");
        tag = sharedprefs.getString("tag", "");

        s_depot = v.findViewById(R.id.s_depot);
        s_driver = v.findViewById(R.id.s_driver);
        s_conductor = v.findViewById(R.id.s_conductor);
        list_view = v.findViewById(R.id.list_view);
        radio_group = v.findViewById(R.id.rg_);
        rb_driver = v.findViewById(R.id.rb_driver);
        rb_conductor = v.findViewById(R.id.rb_conductor);
        search_btn = v.findViewById(R.id.search_detail);
        relay_cond = v.findViewById(R.id.relay_conductor);
        relay_driver = v.findViewById(R.id.relay_driver);

        // One dialog serves every request here; each request shows it and its callbacks dismiss it
        // on every path.
        pDialog = K.createProgressDialog(getContext());
        // Shown before the depot request, whose callbacks dismiss it.
        pDialog.show();

        // The request is asynchronous, so the depot spinner stays empty until the response
        // arrives.
        getDepot();

        // Choosing a depot hides the previous search result and reloads both people lists for that
        // depot.
        s_depot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                list_view.setVisibility(View.GONE);
                // The position can index depoDetails because depoList, which fills this spinner,
                // was built from it in the same order.
                depot_id = depoDetails.get(position).getId_no();
                // The driver and conductor requests run at the same time and share pDialog, so the
                // first one to finish dismisses it while the other may still be pending.
                getDriver(depot_id);
                getConductor(depot_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the conductor button has a listener; it also fires when picking the driver button
        // unchecks it, which then shows the driver section instead.
        rb_conductor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rb_conductor.isChecked()) {
                    relay_cond.setVisibility(View.VISIBLE);
                    relay_driver.setVisibility(View.GONE);
                } else {
                    relay_cond.setVisibility(View.GONE);
                    relay_driver.setVisibility(View.VISIBLE);
                }
                // Results shown for one role no longer match the other, so they are hidden on
                // every switch.
                list_view.setVisibility(View.GONE);
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids come from the selected positions. For example, with the third depot and the
                // first conductor selected, getDetail gets depoDetails.get(2)'s id, "C" and
                // conductor_detail.get(0)'s id. The last branch also covers an empty driver list
                // and no checked role, with the same message.
                if(rb_conductor.isChecked() && depoDetails.size() > 0 && conductor_detail.size() > 0) {
                    getDetail(depoDetails.get(s_depot.getSelectedItemPosition()).getId_no(), "C", conductor_detail.get(s_conductor.getSelectedItemPosition()).getId_no());
                } else if(rb_driver.isChecked() && depoDetails.size() > 0 && driver_detail.size() > 0) {
                    getDetail(depoDetails.get(s_depot.getSelectedItemPosition()).getId_no(), "D", driver_detail.get(s_driver.getSelectedItemPosition()).getId_no());
                } else if(depoDetails.size() == 0){
                    Toast.makeText(getActivity(), "Depot list is empty!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Conductor list is empty!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The tapped position indexes locationDetails because DetailAdapter draws one row per
        // entry in its order; the map screen gets that record's reg_no, name and code.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ViewLocationMapsActivity.class);
                intent.putExtra("reg_no", locationDetails.get(position).getReg_no());
                intent.putExtra("name", locationDetails.get(position).getName());
                intent.putExtra("code", locationDetails.get(position).getCode());
                startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Loads every depot. A response of type 1 refills depoDetails and depoList and sets the
     * spinner adapter; the dialog shown in onCreateView is dismissed in finally.
     */
    private void getDepot() {
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.getDepo();
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // A missing body throws here, before the inner try, so it reaches the outer
                    // catch and shows "No data".
                    if(response.body().getType() == 1){

                        depoDetails = response.body().getDepoDetails();
                        try {
                            try {
                                // Clearing first keeps a repeated response from adding the names a
                                // second time.
                                depoList.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < depoDetails.size(); i++) {
                                depoList.add(depoDetails.get(i).getName());
                            }
                            // A null getDepoDetails result throws here, and it is only logged,
                            // so the depot spinner stays empty.
                            adapter = new ArrayAdapter<String>(v.getContext(), R.layout.simple_custom_spinner_item, depoList);
                            // The closed spinner uses the custom item layout, and its open list
                            // uses the platform dropdown row.
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            s_depot.setAdapter(adapter);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // getContext() is null once the fragment is detached, and Toast.makeText then
                    // throws, so the toast is guarded.
                    try {
                        Toast.makeText(getContext(), "No data",Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // Runs after success, a non-1 type and any caught exception alike.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Called on network errors and timeouts, where no response body exists.
                pDialog.dismiss();
                t.printStackTrace();
                try {
                    Toast.makeText(getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the conductors of one depot into conductor_detail and the display strings of the
     * conductor spinner.
     */
    private void getConductor(String depot_id){
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_conductor_list(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    if(response.body().getType() == 1){
                        conductor_detail = response.body().getConductor_data();
                        try {
                            try {
                                arr_conductor.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < conductor_detail.size(); i++) {

                                // Padding shrinks by two spaces for each extra code character. For
                                // example, code "ab1" gives "AB1", nine spaces, then the
                                // upper-cased name; a four-character code gets seven spaces, and
                                // any other length gets five.
                                if(conductor_detail.get(i).getC_code().length()==3)
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase()+"         "+conductor_detail.get(i).getC_name().toUpperCase());
                                else if(conductor_detail.get(i).getC_code().length()==4)
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase()+"       "+conductor_detail.get(i).getC_name().toUpperCase());
                                else
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase()+"     "+conductor_detail.get(i).getC_name().toUpperCase());
                            }
                            // The adapter keeps arr_conductor itself rather than a copy, which the
                            // else branch below relies on.
                            condadp = new ArrayAdapter<String>(getContext(),android.R.layout.simple_list_item_1,arr_conductor);
                            s_conductor.setAdapter(condadp);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    } else {
                        // The depot has no conductors to offer, so the previous depot's are
                        // cleared from the list and the spinner.
                        conductor_detail.clear();
                        arr_conductor.clear();
                        // condadp still wraps arr_conductor from an earlier response, so setting
                        // it again shows the now-empty list.
                        s_conductor.setAdapter(condadp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(getContext(), "No data",Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.dismiss();
                t.printStackTrace();
                try {
                    Toast.makeText(getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the drivers of one depot, the same way getConductor loads conductors, but with five
     * padding widths.
     */
    private void getDriver(String depot_id){
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_driver_list(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    if(response.body().getType() == 1){
                        driver_detail = response.body().getDriver_data();
                        try {
                            try {
                                arr_driver.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < driver_detail.size(); i++) {

                                // For example, code "7" gets thirteen spaces, "12" eleven, "123"
                                // nine and "1234" seven, and any longer code gets five.
                                if(driver_detail.get(i).getD_code().length()==1) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "             " + driver_detail.get(i).getD_name().toUpperCase());
                                }else if(driver_detail.get(i).getD_code().length()==2) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "           " + driver_detail.get(i).getD_name().toUpperCase());
                                }else if(driver_detail.get(i).getD_code().length()==3) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "         " + driver_detail.get(i).getD_name().toUpperCase());
                                }else if(driver_detail.get(i).getD_code().length()==4) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "       " + driver_detail.get(i).getD_name().toUpperCase());
                                }else{
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "     " + driver_detail.get(i).getD_name().toUpperCase());
                                }
                            }
                            // The adapter wraps arr_driver itself, so the else branch below can
                            // empty it by clearing the list.
                            driveradp = new ArrayAdapter<String>(getContext(),android.R.layout.simple_list_item_1,arr_driver);
                            s_driver.setAdapter(driveradp);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    } else {
                        // The same for drivers.
                        driver_detail.clear();
                        arr_driver.clear();
                        s_driver.setAdapter(driveradp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(getActivity(), "No data",Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.dismiss();
                t.printStackTrace();
                try {
                    Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Searches the locations of one person; tag is "C" for a conductor or "D" for a driver, and id
     * is that person's id. A type 1 response replaces locationDetails and shows the list, while
     * any other type hides it and shows "No Record Found".
     */
    private void getDetail(String depot_id, String tag, String id){
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.search_cond_drivr_locations(depot_id, tag, id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    if(response.body().getType() == 1){
                        locationDetails = response.body().getSearch_cond_driv_loc_list();
                        list_view.setVisibility(View.VISIBLE);

                        // DetailAdapter reads the locationDetails field on every call instead of
                        // keeping its own list, so the field must be replaced first; a fresh
                        // adapter makes the ListView draw the new rows.
                        detailAdapter = new DetailAdapter(getActivity());
                        list_view.setAdapter(detailAdapter);
                    }else {
                        list_view.setVisibility(View.GONE);
                        try {
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e){
                    // A missing body lands here, leaving the list as it was and showing no
                    // message.
                    e.printStackTrace();
                } finally {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                pDialog.dismiss();
                try {
                    list_view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Draws one row per entry of the outer locationDetails list. getItem and getItemId return
     * fixed values, so callers work from the position instead, as the row click handler does.
     */
    class DetailAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        /**
         * These fields are reassigned on each getView call and only hold the views of the row
         * drawn last.
         */
        TextView route_name, reg_no, code_name, location;

        DetailAdapter(Context c) {

            ctx = c;
            inflater = LayoutInflater.from(c);
        }

        public int getCount() {

            return locationDetails.size();
        }

        public Object getItem(int i) {

            return null;
        }

        public long getItemId(int i) {

            return 0;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {

            View vv = view;
            // A recycled row is reused, and a row is inflated only when the ListView has none to
            // give.
            if (vv == null) {
                vv = inflater.inflate(R.layout.conductor_location_item, null);
            }
            route_name = vv.findViewById(R.id.route_name);
            reg_no = vv.findViewById(R.id.reg_no);
            code_name = vv.findViewById(R.id.code_name);
            location = vv.findViewById(R.id.location);

            // Each field is set in its own try, so a failure in one leaves the other fields of the
            // row set.
            try{
                route_name.setText(locationDetails.get(i).getRt_name());
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                reg_no.setText(locationDetails.get(i).getReg_no());
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // For example, name "RAM" and code "C12" show as "RAM   (C12)".
                code_name.setText(locationDetails.get(i).getName()+"   ("+locationDetails.get(i).getCode()+")");
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // A location of "false", in any letter case, shows as an empty field; a null
                // location throws here and is only logged, so the view keeps the text it already
                // had.
                if(locationDetails.get(i).getLocation().equals(false) || locationDetails.get(i).getLocation().equalsIgnoreCase("false"))
                    location.setText("");
                else
                    location.setText(locationDetails.get(i).getLocation());
            }catch (Exception e){
                e.printStackTrace();
            }

            return vv;
        }
    }
}
