/*
 * Lets staff pick a driver or conductor of their depot, list the vehicle locations the server
 * returns for that person, and open a map for a chosen row. On view creation it reads the
 * logged-in user's values from the "login_user_pass" preferences, shows one shared progress dialog
 * and starts two asynchronous Retrofit calls that fill the driver and conductor spinners with
 * padded "CODE NAME" labels. The radio buttons switch which spinner is visible, and the search
 * button sends the selected person's id with tag "D" or "C" to getDetail, whose result replaces
 * locationDetails. DetailAdapter and the list click handler both read that shared list by
 * position, so rows and map launches follow the latest successful search.
 */
package drarolia.prtc.staff.fragments;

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
import android.widget.LinearLayout;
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

public class StaffLocationDriverConductorFragment extends Fragment {

    View v;
    LinearLayout lay_depot;
    MySearchableSpinner s_depot, s_driver, s_conductor;
    ListView list_view;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    ProgressDialog pDialog;
    /**
     * depot_id is the value sent with all three server calls, so every list and search is scoped
     * to the depot saved at login; a missing preference gives an empty string.
     */
    String username, district_id, alert, fullname,
            contact = "", code = "", id_no, depot_id, tag;
    ArrayList<DepoDetails> depoDetails = new ArrayList<>();
    ArrayList<String> depoList = new ArrayList<String>();
    /**
     * Replaced as a whole, not appended to, by each successful search; the adapter and the row
     * click handler both index into it by position.
     */
    ArrayList<ConductorLocationDetail> locationDetails = new ArrayList<>();
    DetailAdapter detailAdapter;
    RadioGroup radio_group;
    RadioButton rb_driver, rb_conductor;
    ArrayAdapter<String> adapter, driveradp, condadp;
    /**
     * Each label list is kept parallel to its detail list: the label at index i describes the
     * person at index i, which is what lets a spinner position select a detail record.
     */
    ArrayList<String> arr_driver = new ArrayList<>();
    ArrayList<String> arr_conductor = new ArrayList<>();
    ArrayList<DriverDetail> driver_detail = new ArrayList<>();
    ArrayList<ConductorDetail> conductor_detail = new ArrayList<>();
    Button search_btn;
    RelativeLayout relay_cond, relay_driver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_location_driver_conductor, container, false);
        // Reads the private preferences file that holds the login values; each getString falls
        // back to its default (mostly an empty string) when the key is absent.
        sharedprefs = getActivity().getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        fullname = sharedprefs.getString("fullname", "");
        alert = sharedprefs.getString("alert", "no");
        contact = sharedprefs.getString("contact", "");
        code = sharedprefs.getString("code", "");
        id_no = sharedprefs.getString("id", "");
        depot_id = sharedprefs.getString("depot_id", "");
        tag = sharedprefs.getString("tag", "");

        lay_depot = v.findViewById(R.id.lay_depot);

        //.........initialise spinner   .............
        s_driver = v.findViewById(R.id.s_driver);
        s_conductor = v.findViewById(R.id.s_conductor);
        list_view = v.findViewById(R.id.list_view);
        //.........for relio button ................
        radio_group = v.findViewById(R.id.rg_);
        rb_driver = v.findViewById(R.id.rb_driver);
        rb_conductor = v.findViewById(R.id.rb_conductor);

        search_btn = v.findViewById(R.id.search_detail);
        relay_cond = v.findViewById(R.id.relay_conductor);
        relay_driver = v.findViewById(R.id.relay_driver);
        // The depot picker is hidden because the depot comes from preferences rather than from
        // user choice here.
        lay_depot.setVisibility(View.GONE);

//.......... initialise progress dialog..............
        pDialog = K.createProgressDialog(getContext());
        // Both loading callbacks dismiss this same dialog, so it closes as soon as the first of
        // the two responses or failures arrives, even if the other list is still loading.
        pDialog.show();
        // The two calls run in parallel and may finish in either order; the search handler checks
        // each list's size, so tapping before a list arrives does nothing.
        getDriver();
        getConductor();

        // Only the conductor button has a listener; when toggling to the driver button unchecks
        // it, this still fires with the button unchecked, and the else branch then shows the
        // driver spinner.
        rb_conductor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rb_conductor.isChecked()) {
                    relay_cond.setVisibility(View.VISIBLE);
                    relay_driver.setVisibility(View.GONE);
                } else {
                    relay_cond.setVisibility(View.GONE);
                    relay_driver.setVisibility(View.VISIBLE);
                }
                // Old results are hidden on every switch so a list found for one role is not shown
                // under the other role's spinner.
                list_view.setVisibility(View.GONE);
            }
        });

//.........................searching............................
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither button is checked, or the checked role's list is empty, the tap is
                // ignored.
                if (rb_conductor.isChecked() && conductor_detail.size() > 0) {

                    // The spinner position is used as an index into conductor_detail. This works
                    // only because arr_conductor is built in the same order, with one entry per
                    // item. Until the conductor list has loaded, it is empty and a tap does
                    // nothing.
                    getDetail("C", conductor_detail.get(s_conductor.getSelectedItemPosition()).getId_no());
                } else if (rb_driver.isChecked() && driver_detail.size() > 0) {
                    // Same position-to-index rule as above, using the driver label and detail
                    // lists.
                    getDetail("D", driver_detail.get(s_driver.getSelectedItemPosition()).getId_no());
                }

            }
        });

//........................on item click................................
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here v is the fragment's root view field, not the clicked row, and its context
                // launches the map screen.
                Intent intent = new Intent(v.getContext(), ViewLocationMapsActivity.class);
                // The position matches locationDetails because DetailAdapter builds its rows from
                // that same list in order.
                intent.putExtra("reg_no", locationDetails.get(position).getReg_no());
                intent.putExtra("name", locationDetails.get(position).getName());
                intent.putExtra("code", locationDetails.get(position).getCode());
                v.getContext().startActivity(intent);
            }
        });

        return v;
    }


    private void getConductor() {
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_conductor_list(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Type 1 is the only accepted success; any other value leaves the spinner as
                    // it was. A null body makes getType throw, which the outer catch turns into a
                    // "No data" toast.
                    if (response.body().getType() == 1) {
                        // The reference is replaced, so the search handler reads this new list
                        // from now on.
                        conductor_detail = response.body().getConductor_data();
                        try {
                            try {
                                // Clearing first keeps a repeated load from doubling the labels.
                                arr_conductor.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < conductor_detail.size(); i++) {
                                // Padding shrinks as the code grows: a 3-character code gets nine
                                // spaces and a 4-character code seven, while every other length
                                // gets five, so "ab1" with name "ram" becomes "AB1" plus nine
                                // spaces plus "RAM".
                                if (conductor_detail.get(i).getC_code().length() == 3) {
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase() + "         " + conductor_detail.get(i).getC_name().toUpperCase());
                                } else if (conductor_detail.get(i).getC_code().length() == 4) {
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase() + "       " + conductor_detail.get(i).getC_name().toUpperCase());
                                } else {
                                    arr_conductor.add(conductor_detail.get(i).getC_code().toUpperCase() + "     " + conductor_detail.get(i).getC_name().toUpperCase());
                                }
                            }
                            // The adapter wraps arr_conductor, so the spinner shows the labels
                            // just built; if getContext() is null because the fragment has
                            // detached, the NPE catch below skips the update.
                            condadp = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, arr_conductor);
                            s_conductor.setAdapter(condadp);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // Runs after every outcome of onResponse, so the dialog is dismissed whether
                    // parsing succeeded, threw or returned a non-1 type.
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                try {
                    Toast.makeText(getContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    private void getDriver() {
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_driver_list(depot_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Same success rule as the conductor call: only type 1 updates the spinner,
                    // and a null body falls to the "No data" toast.
                    if (response.body().getType() == 1) {
                        driver_detail = response.body().getDriver_data();

                        try {
                            try {
                                // Clearing keeps repeated loads from duplicating driver labels.
                                arr_driver.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < driver_detail.size(); i++) {
                                // Driver codes add two more widths than conductor codes: a
                                // 1-character code gets the widest padding and each extra
                                // character removes two spaces, down to five spaces for codes of
                                // five or more characters.
                                if (driver_detail.get(i).getD_code().length() == 1) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "             " + driver_detail.get(i).getD_name().toUpperCase());
                                } else if (driver_detail.get(i).getD_code().length() == 2) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "           " + driver_detail.get(i).getD_name().toUpperCase());
                                } else if (driver_detail.get(i).getD_code().length() == 3) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "         " + driver_detail.get(i).getD_name().toUpperCase());
                                } else if (driver_detail.get(i).getD_code().length() == 4) {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "       " + driver_detail.get(i).getD_name().toUpperCase());
                                } else {
                                    arr_driver.add(driver_detail.get(i).getD_code().toUpperCase() + "     " + driver_detail.get(i).getD_name().toUpperCase());
                                }
                            }

                            // A null context or a null code or name stops here via the NPE catch,
                            // leaving the previous driver adapter in place.
                            driveradp = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, arr_driver);
                            s_driver.setAdapter(driveradp);
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(getActivity(), "No data", Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // Dismisses the shared dialog on every path through onResponse.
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

    //.................for searching details ...............................
    private void getDetail(String tag, String id) {
        // Reshows the shared dialog; each callback below dismisses it.
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        // tag "C" or "D" tells the server whether id is a conductor's or a driver's, matching the
        // checked radio button.
        Call<MainResponse> call = apiHolder.search_cond_drivr_locations(depot_id, tag, id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // A type other than 1 hides the list and toasts "No Record Found"; a null body
                    // throws, is only logged, and leaves the list's visibility unchanged.
                    if (response.body().getType() == 1) {
                        // Must be assigned before setAdapter, since the adapter reads this field
                        // when it counts and draws rows.
                        locationDetails = response.body().getSearch_cond_driv_loc_list();
                        list_view.setVisibility(View.VISIBLE);
                        // A fresh adapter per search forces the list to redraw from the new
                        // locationDetails.
                        detailAdapter = new DetailAdapter(getActivity());
                        list_view.setAdapter(detailAdapter);
                    } else {
                        list_view.setVisibility(View.GONE);
                        try {
                            Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Kept in a try because getActivity() may return null once the fragment has
                // detached.
                try {
                    pDialog.dismiss();
                    list_view.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    // ...................to display data in listview................................
    class DetailAdapter extends BaseAdapter {
        LayoutInflater inflater;
        /**
         * These views are rebound on every getView call, so they only ever refer to the row being
         * drawn at the moment.
         */
        TextView route_name, reg_no, code_name, location;
        Context ctx;

        DetailAdapter(Context ctx) {
            this.ctx = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // Counts from the field at call time, so the row count tracks whichever list the last
            // search assigned.
            return locationDetails.size();
        }

        @Override
        public Object getItem(int position) {
            // Row data is looked up by position in locationDetails, as the click handler does, not
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated only when the list has none to give
            // back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.conductor_location_item, null);
            }
            route_name = convertView.findViewById(R.id.route_name);
            reg_no = convertView.findViewById(R.id.reg_no);
            code_name = convertView.findViewById(R.id.code_name);
            location = convertView.findViewById(R.id.location);
            // Each field is set in its own try, so one missing value leaves only that text view
            // unset and the others still fill.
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
                // Joins name and code, e.g. name "RAM" and code "12" give "RAM   (12)".
                code_name.setText(locationDetails.get(position).getName() + "   (" + locationDetails.get(position).getCode() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A location sent as the text "false", in any letter case, is shown as blank; a
                // null location throws and is caught, so the text is not set.
                if (locationDetails.get(position).getLocation().equals(false) || locationDetails.get(position).getLocation().equalsIgnoreCase("false")) {
                    location.setText("");
                } else {
                    location.setText(locationDetails.get(position).getLocation());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

}
