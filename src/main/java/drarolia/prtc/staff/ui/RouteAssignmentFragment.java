/*
 * Lets depot staff pick a route, a travel date and an hour window, fetch the trip assignments for
 * that choice from the web service, and open a detail screen for one trip. onCreateView reads the
 * arguments and stored login values and wires the views. When a connection is available it sets
 * the default date and calls getRoutes, which fills the route spinner and, unless the "route_name"
 * argument is "skip", restores a previous selection and searches at once. Changing the route, date
 * or window calls hideDetails, which clears the results and re-enables Search. A successful
 * getRouteDetails disables Search until the next change. Row buttons go through intentData, which
 * passes the trip and the current selection to the next screen under the same keys that getRoutes
 * reads back.
 */
package drarolia.prtc.staff.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.adapter.RouteAssignmentAdapter;
import drarolia.prtc.staff.response.ConductorDetail;
import drarolia.prtc.staff.response.DriverDetail;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.RouteAssignDetail;
import drarolia.prtc.staff.response.RouteDetail;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is given the separate listener object built in onCreateView, so row taps reach
 * intentData through that object; this class's own listener overrides have empty bodies.
 */
public class RouteAssignmentFragment extends Fragment implements RouteAssignmentAdapter.MessageAdapterListener{
    ArrayAdapter<String> adapter;
    ProgressDialog pDialog;
    /**
     * upto is the hour window as text, taken from the seek bar or the "upto" argument, sent as the
     * last search parameter and passed on in the Intent.
     */
    String upto,route_name,client;
    ArrayList<RouteDetail> routeList = new ArrayList<>();
    Button search;
    public LinearLayoutManager layoutManager;
    RecyclerView recyclerViews;
    CheckConnection chk;
    View v;
    /**
     * clickedButton is set only by the edit and delete callbacks, so an add tap sends the value
     * from the last edit or delete, or null if neither happened.
     */
    String route_id,clickedButton;
    Spinner s_routes;
    String guide;
    RelativeLayout timeRelative;
    int hour,minute,minutes,seconds;
    String s_time;
    RouteAssignmentAdapter routeAssignmentAdapter;
    TextView hours,date_pick,time,fromTime,toTime;
    /**
     * current_date is day-month-year for display with the month padded and the day not, while
     * s_date is year-month-day with both padded, the form sent to the server.
     */
    String current_date,s_date,dateTobeSend;
    int year,month,day;
    MainResponse mainResponse;
    String s_routeName="SELECT ROUTE";
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    ArrayList<String> driver_code=new ArrayList<>();
    ArrayList<String> conductor_code=new ArrayList<>();
    ArrayList<String> reg_no=new ArrayList<>();
    ArrayList<String> routeDetail = new ArrayList<>();
    TextView t_depot,txtContentUnavailable;
    /**
     * Captured once when the fragment is created, so the default date, the picker's earliest date
     * and the toTime hour all come from that moment, not from the time of the search.
     */
    Calendar calen = Calendar.getInstance();
    /**
     * Mirrors the seek bar progress and is added to the hour when toTime is built.
     */
    int addHour=1;
    ListView listview;
    ProgressBar progressBar;
    String username,dist_id,version,domain;
    ArrayList<DriverDetail> driver_detail = new ArrayList<>();
    ArrayList<ConductorDetail> conductor_detail = new ArrayList<>();
    ArrayList<String> veh_arr = new ArrayList<>();
    /**
     * These four maps are emptied at the start of every Search tap.
     */
    HashMap<String,String> arr_driver_code = new HashMap<String,String>();
    HashMap<String,String> arr_conductor_code = new HashMap<String,String>();
    HashMap<String,String> arr_reg_no = new HashMap<String,String>();
    HashMap<String,String> arr_remarks = new HashMap<String,String>();
    /**
     * Replaced by the server's list on each successful search; hideDetails clears it and notifies
     * the adapter, and intentData indexes into it by row position.
     */
    ArrayList<RouteAssignDetail> routeAssignDetails = new ArrayList<>();
    FrameLayout ribbon_main;
    CountDownTimer counter;
    String depo_id,tag,selected_todate;
    SeekBar time_seekbar;
    Button update;
    RouteAssignmentAdapter.MessageAdapterListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            v = inflater.inflate(R.layout.route_assignment_fragment, container, false);
            sharedprefs = getActivity().getSharedPreferences("login_user_pass", 0);
            // The fragment needs an arguments bundle, since these reads have no null check; the
            // username read here is replaced by the stored "s_uuser" value two lines below, so the
            // stored value is what gets sent.
            username = getArguments().getString("usrnm");
            domain = getArguments().getString("domain");
            version = getArguments().getString("version");
            dist_id= sharedprefs.getString("s_distt", "");
            username = sharedprefs.getString("s_uuser", "");
            depo_id = sharedprefs.getString("depot_id", "");
            tag = getArguments().getString("tag");
            client = getArguments().getString("client");

            s_routes = v.findViewById(R.id.s_routes);
            t_depot = v.findViewById(R.id.t_depot);
            hours = v.findViewById(R.id.hour);
            search = v.findViewById(R.id.search);
            update = v.findViewById(R.id.update);
            time = v.findViewById(R.id.time);
            timeRelative = v.findViewById(R.id.timeRelative);
            recyclerViews = v.findViewById(R.id.recyclerViews);
            progressBar = v.findViewById(R.id.progressBar);
            txtContentUnavailable = v.findViewById(R.id.txt_content_unavailable);
            date_pick=v.findViewById(R.id.date_pick);
            fromTime = v.findViewById(R.id.fromTime);
            toTime = v.findViewById(R.id.toTime);
            time_seekbar = v.findViewById(R.id.time_seekbar);
            // The bar starts at one hour, matching the initial addHour and upto.
            time_seekbar.setProgress(1);
            upto = String.valueOf(time_seekbar.getProgress());
            hours.setText("Next " + time_seekbar.getProgress() + " hrs");
            listview=v.findViewById(R.id.recyclerView);
            // The depot label is the part of the stored user name before '@', for example
            // "abc@xyz" shows "ABC"; with no '@' the whole name is used.
            String[] separated = username.split("@");
            String depot_name = separated[0];
            t_depot.setText("Depot :  " + depot_name.toUpperCase());
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerViews.setLayoutManager(layoutManager);
            chk = new CheckConnection(v.getContext());
            // Only when connected are the default date and the route list loaded; otherwise s_date
            // stays null and the spinner stays empty.
            if (chk.isConnected()) {
                setDateAndTime();
                getRoutes();
            } else {
                chk.showConnectionErrorDialog(0);
            }

            // Updates the clock display every second
            counter = new CountDownTimer(1000000000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Calendar c = Calendar.getInstance();
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                    seconds = c.get(Calendar.SECOND);
                    String minutes;
                    if (minute < 10) {
                        minutes = "0" + minute;
                    } else {
                        minutes = String.valueOf(minute);
                    }

                    time.setText(hour + ":" + minutes + ":" + seconds);
                }

                @Override
                public void onFinish() {
                }
            }.start();

            // Any change to the window updates upto and addHour and calls hideDetails, so results
            // fetched for an older window are never shown beside the new one. This also runs when
            // setProgress is called from code, as in the restore inside getRoutes.
            time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    hours.setText("Next " + seekBar.getProgress() + " hrs");
                    upto = String.valueOf(seekBar.getProgress());
                    addHour = seekBar.getProgress();
                    hideDetails();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    hours.setText("Next " + seekBar.getProgress() + " hrs");
                    upto = String.valueOf(seekBar.getProgress());
                    addHour = seekBar.getProgress();
                    hideDetails();
                }
            });

            // Edit and delete record which button was pressed before opening the detail screen;
            // add only opens it.
            listener = new RouteAssignmentAdapter.MessageAdapterListener() {


                @Override
                public void onEditClicked(int position) {

                    clickedButton="edit";
                    intentData(position);
                }

                @Override
                public void onDeleteClicked(int position) {

                    clickedButton="delete";
                    intentData(position);
                }
                @Override
                public void onAddClicked(int position) {
                    intentData(position);
                }
            };


            s_routes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the "SELECT ROUTE" placeholder, so real routes sit one place
                    // higher than their index in routeList.
                    if (i == 0) {
                        hideDetails();
                    } else {
                        i = i - 1;
                        // The restore in getRoutes selects the route it is already searching, and
                        // this call comes after that search may have answered; the same route is
                        // no change, so its results stay.
                        if (!String.valueOf(routeList.get(i).getId_no()).equals(route_id)) {
                            route_id = String.valueOf(routeList.get(i).getId_no());
                            s_routeName = routeList.get(i).getRoute_name();
                            hideDetails();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    arr_driver_code.clear();
                    arr_conductor_code.clear();
                    arr_reg_no.clear();
                    arr_remarks.clear();
                    // The placeholder text is checked instead of the position, so a route whose
                    // name equals "select route" in any letter case would be refused as well.
                    if (s_routes.getSelectedItem() == null || s_routes.getSelectedItem().toString().equalsIgnoreCase("SELECT ROUTE")) {
                        Toast.makeText(getContext(), "Please Select Route First", Toast.LENGTH_LONG).show();
                    } else {
                        getRouteDetails();
                    }
                }
            });

            recyclerViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return v;
        } catch (OutOfMemoryError e) {
            // The fallback layout returned here has none of this fragment's listeners or data.
            return inflater.inflate(R.layout.empty_fragment_with_text, container, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing into the destroyed view's clock text.
        if (counter != null) {
            counter.cancel();
        }
    }

    /**
     * Sends user, depot, route id, s_date and upto. A type 1 reply shows the list and disables
     * Search until hideDetails re-enables it; anything else clears the results and shows a notice.
     * The progress dialog is hidden on every outcome.
     */
    private void getRouteDetails() {
        pDialog = K.createProgressDialog(getActivity());
        pDialog.show();
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_route_assignment_list(username, depo_id, route_id, s_date, upto);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                if (response.body() != null && response.body().getType() == 1) {
                    MainResponse routeAssignResponse = response.body();
                    txtContentUnavailable.setVisibility(View.GONE);
                    recyclerViews.setVisibility(View.VISIBLE);
                    routeAssignDetails = routeAssignResponse.getRoute_assign_data();

                    routeAssignmentAdapter = new RouteAssignmentAdapter(getContext(), routeAssignDetails, listener);
                    recyclerViews.setAdapter(routeAssignmentAdapter);
                    search.setEnabled(false);
                    search.setBackground(getResources().getDrawable(R.drawable.button_disable));
                    // The start time comes from the first record, so a type 1 reply is expected to
                    // hold at least one entry.
                    fromTime.setText(routeAssignDetails.get(0).getCur_time());
                    // toTime is the creation-time hour plus the window, for example hour 14 with a
                    // window of 3 gives "17:00:00". The sum is not wrapped, so hour 23 with a
                    // window of 2 gives "25:00:00".
                    hour = calen.get(Calendar.HOUR_OF_DAY);
                    String addedHour = String.valueOf(hour + addHour);
                    toTime.setText(addedHour + ":00:00");
                    timeRelative.setVisibility(View.VISIBLE);
                    pDialog.hide();
                } else {
                    hideDetails();
                    txtContentUnavailable.setVisibility(View.VISIBLE);
                    txtContentUnavailable.setText("No Entry Found for Route Assignment");
                    recyclerViews.setVisibility(View.GONE);
                    pDialog.hide();

                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // On a network failure only the dialog is closed, and whatever results were
                // showing stay as they are.
                pDialog.hide();
            }
        });
    }
//******************************************* Get all the routes list ****************************************************
    private void getRoutes() {
        // Loads the routes for the stored user and district; both the success and the non-success
        // branch rebuild the spinner with the placeholder first.
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.get_route_list(username, dist_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                if (response.body() != null && response.body().getType() == 1) {
                    try {
                        routeList = response.body().getRoute_data();
                        try {
                            try {
                                routeDetail.clear();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //SELECT ROUTE is compulsory for routes Spinner
                            routeDetail.add("SELECT ROUTE");
                            for (int i = 0; i < routeList.size(); i++) {
                                routeDetail.add(routeList.get(i).getRoute_name());
                            }
                            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, routeDetail);
                            s_routes.setAdapter(adapter);

                            try{
                                // A missing "route_name" argument makes this line throw, and the
                                // surrounding catch skips the restore, just as the value "skip"
                                // does.
                                route_name= getArguments().getString("route_name");
                                if(!route_name.equalsIgnoreCase("skip")){
                                    s_date = getArguments().getString("date_s");
                                    try{
                                        upto = getArguments().getString("upto");
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    route_id = getArguments().getString("route_id");
                                    // route_id is set before the selection, so when the spinner
                                    // listener fires it sees the same id and does not clear the
                                    // results.
                                    s_routes.setSelection(getIndex(route_id));

                                    date_pick.setText(getArguments().getString("dis_date"));

                                    try {
                                        // setProgress fires the seek bar listener, which calls
                                        // hideDetails and sets upto and addHour from the restored
                                        // value; the search below runs after that, so its results
                                        // are not cleared by it.
                                        time_seekbar.setProgress(Integer.parseInt(upto));
                                        hours.setText("Next " + time_seekbar.getProgress() + " hrs");
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }

                                    getRouteDetails();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    // Non-success replies still fill the spinner from any route data they carry
                    // and show the server message; a null body throws, and the catch leaves the
                    // spinner as it was.
                    try {
                        routeList=response.body().getRoute_data();
                        routeDetail.clear();
                        //SELECT ROUTE is compulsory for routes Spinner
                        routeDetail.add("SELECT ROUTE");
                        for(int i=0;i<routeList.size();i++){
                            routeDetail.add(routeList.get(i).getRoute_name());
                        }
                        adapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_list_item_1, routeDetail);
                        s_routes.setAdapter(adapter);
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // A failed route request leaves the spinner as it was, with no message.
            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
            }
        });
    }

//********************************** Set Date and time *****************************************
    private void setDateAndTime() {
        // current Time
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        // This formatted time is overwritten a few lines below by the hand-padded version.
        s_time = df.format(calen.getTime());
        year = calen.get(Calendar.YEAR);
        month = calen.get(Calendar.MONTH);
        day = calen.get(Calendar.DAY_OF_MONTH);
        month = month + 1;
        hour = calen.get(Calendar.HOUR_OF_DAY);
        minutes = calen.get(Calendar.MINUTE);

        // Only the month is padded here, so day 5 of month 3 becomes "5-03-" followed by the year.
        if(month < 10 ){
            current_date =day + "-0" + month + "-" + year;
        }else{
            current_date =day + "-" + month + "-" + year;
        }
        // Both parts are padded only when both are under 10: 9:05 becomes "09:05", but 9:30 stays
        // "9:30" and 14:05 stays "14:5".
        if(hour<10 && minutes < 10){
            s_time = "0"+hour + ":0" + minutes;
        }else {
            s_time = hour + ":" + minutes;
        }
        date_pick.setText(current_date);
        dateTobeSend = current_date;
        // The display text is split again so the day can be padded for the API form: "5-03-" plus
        // the year gives the year followed by "-03-05".
        String abc = date_pick.getText().toString();
        String separated[] = abc.split("-");
        String date = separated[0];
        int dat = Integer.parseInt(date);
        String dt;
        if (dat<10){
            dt = "0"+dat;
        }else {
            dt = String.valueOf(dat);
        }
        String month =  separated[1];
        String years = separated[2];
        s_date = years + "-" + month + "-" + dt;    //Takes date for the Api data sending

        // Tapping the date opens the picker; this listener is attached only when setDateAndTime
        // runs, which needs a connection.
        date_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });

    }
    //**************************** Get Date from DatePickerDialog********************

    private void getDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month from the picker is zero-based, hence the +1 before padding.
                        if((monthOfYear + 1) < 10 ){
                            selected_todate =dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                        }else{
                            selected_todate =dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        }
                        date_pick.setText(selected_todate);
                        dateTobeSend = selected_todate;
                        // hideDetails runs before s_date is updated; both happen in this same
                        // callback, so no search can use the old date in between.
                        hideDetails();
                        String abc = date_pick.getText().toString();
                        String separated[] = abc.split("-");
                        // The day is padded only here, so the display keeps "5" while s_date gets
                        // "05".
                        String date = (dayOfMonth < 10 ? "0" : "") + separated[0];
                        String month =  separated[1];
                        String years = separated[2];
                        s_date = years + "-" + month + "-" + date;
                    }
                },
                year, month - 1, day);
        // Dates earlier than the fragment's creation day cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(calen.getTimeInMillis());
        datePickerDialog.show();
    }


    @Override
    public void onEditClicked(int position) {

    }

    @Override
    public void onDeleteClicked(int position) {

    }

    @Override
    public void onAddClicked(int position) {

    }

    // Spinner position of the route with the given id (position 0 is the "SELECT ROUTE" entry)
    int getIndex(String routeId){
        Log.i("****Size", String.valueOf(routeList.size()));
        for(int i=0;i<routeList.size();i++){
            Log.i("****",routeId+" - "+String.valueOf(routeList.get(i)));
            if(routeList.get(i).getId_no().equalsIgnoreCase(routeId)){
                return i+1;
            }
        }
        return 0;
    }
    //******************************* Function to hide all data **************************/

    public void hideDetails(){
        txtContentUnavailable.setVisibility(View.VISIBLE);
        txtContentUnavailable.setText("Click On Search Button to View Route Assignment !!");
        search.setBackground(getResources().getDrawable(R.drawable.button_submit_drawable));
        timeRelative.setVisibility(View.GONE);
        routeAssignDetails.clear();
        if (routeAssignmentAdapter != null) {
            routeAssignmentAdapter.notifyDataSetChanged();
        }
        search.setEnabled(true);
    }



    /**
     * Packs the tapped trip and the current selection into the Intent. Route, window, ids and
     * dates use the argument keys that onCreateView and getRoutes read, so a fragment built from
     * these values restores the same search.
     */
    public void intentData(int position){
        Intent intent = new Intent(getActivity(),RouteSingleItemActivity.class);
        intent.putExtra("s_no", routeAssignDetails.get(position).getS_no());
        intent.putExtra("s_time", routeAssignDetails.get(position).getSrc_dep_timings());
        intent.putExtra("d_time", routeAssignDetails.get(position).getDest_dep_timings());
        intent.putExtra("trip_id",routeAssignDetails.get(position).getTrip_id());
        try{
            // Crew, vehicle and remarks are sent only for entries whose status is "1". A null
            // status throws here, and the catch still lets the remaining extras and the launch go
            // ahead.
            if (routeAssignDetails.get(position).getEntry_status().equals("1")) {
                intent.putExtra("c_id", routeAssignDetails.get(position).getC_id());
                intent.putExtra("d_id", routeAssignDetails.get(position).getD_id());
                intent.putExtra("reg_no", routeAssignDetails.get(position).getReg_no());
                intent.putExtra("e_remarks", routeAssignDetails.get(position).getRemarks());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        intent.putExtra("status", routeAssignDetails.get(position).getEntry_status());
        // The spinner's visible text is sent as the route name; on restore, only the value "skip"
        // turns the restore off.
        intent.putExtra("route_name",s_routes.getSelectedItem().toString());
        intent.putExtra("upto",upto );
        intent.putExtra("route_id",route_id );
        intent.putExtra("date_s",s_date);
        intent.putExtra("dis_date",date_pick.getText().toString());
        intent.putExtra("clickedButton",clickedButton);

        startActivity(intent);
    }
}
