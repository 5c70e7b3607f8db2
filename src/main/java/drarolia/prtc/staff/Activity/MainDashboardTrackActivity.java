/*
 * Hosts the staff dashboard: a toolbar, a navigation drawer and one frame (framelay) whose
 * fragment is swapped as drawer items are tapped. onCreate reads the signed-in user, district and
 * role from the "login_user_pass" preferences, sends the user to LoginActivity when no username is
 * stored, requests permissions, and picks the first screen from the "notify" intent extra. The
 * stored role string decides both which menu DetailAdapter draws and what each tapped position
 * opens, so the two must agree position by position. One shared Bundle carries district, username
 * and version to most fragments and gathers extra keys as screens open. Back presses pass through
 * onKeyDown, onBackPressed and backToLogin, and logout goes through showDialogg.
 */
package drarolia.prtc.staff.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import drarolia.prtc.staff.AppPreferences;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.adminfragments.AdminAlertsFragment;
import drarolia.prtc.staff.admin.adminfragments.AttendanceSummaryFragment;
import drarolia.prtc.staff.admin.adminfragments.BusStandTimingFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.DutyRoasterFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.FragmentDashboard;
import drarolia.prtc.staff.admin.adminfragments.ManageRotationFragmentStaff;
import drarolia.prtc.staff.admin.adminfragments.MarkAttendanceFragmentConductor;
import drarolia.prtc.staff.admin.adminfragments.MarkAttendanceFragmentDriver;
import drarolia.prtc.staff.admin.adminfragments.NearByBusesFragment;
import drarolia.prtc.staff.fragments.StaffLocationDriverConductorFragment;
import drarolia.prtc.staff.fragments.StaffTwoHoursConductorLocationFragment;
import drarolia.prtc.staff.provider.MySharedPreference;
import drarolia.prtc.staff.ui.RouteAssignmentFragment;
import drarolia.prtc.staff.ui.VehicleStatusListFragment;

/**
 * Owns the drawer and the fragment frame. Fields hold the preferences, the shared argument bundle
 * and the instance most recently created for each screen.
 */
public class MainDashboardTrackActivity extends AppCompatActivity {
    /**
     * Backed by the private "login_user_pass" file. onCreate reads s_distt, s_uuser, alert,
     * dis_user and role from it, and writes to it through editor.
     */
    SharedPreferences sharedprefs;
    /**
     * Built once in onCreate and handed to many fragments. Keys put for one screen, such as
     * route_name, the route extras or guide, stay in it for every later screen that is given this
     * bundle.
     */
    Bundle bundle;
    StaffLocationDriverConductorFragment staffLocationDriverConductorFragment;
    DrawerLayout drawer;
    Toolbar toolbar;
    FragmentManager fm;
    /**
     * Holds the transaction being built. Each screen change starts a new one from fm and commits
     * it at once.
     */
    FragmentTransaction ft;
    RelativeLayout logo_header;
    TextView header_username;
    ImageView header_icon;
    AttendanceSummaryFragment attendanceSummaryFragment;
    int REQUEST_CODE_PERMISSION = 10;
    AdminAlertsFragment adminAlertsFragment;
    RouteAssignmentFragment routeAssignmentFragment;
    StaffTwoHoursConductorLocationFragment staffTwoHoursConductorLocationFragment;
    MarkAttendanceFragmentDriver markAttendanceFragment;
    MarkAttendanceFragmentConductor markAttendanceFragmentconductor;
    FragmentDashboard fragmentDashboard;
    NearByBusesFragment nearByBusesFragment;
    DutyRoasterFragmentStaff dutyRoasterFragmentStaff;
    ManageRotationFragmentStaff manageRotationFragmentStaff;
    BusStandTimingFragmentStaff busStandTimingFragmentStaff;
    /**
     * role is the stored role code that selects both the drawer menu and the click mapping, and
     * "26" also makes NearByBusesFragment the home screen. handle_intent holds the "notify" extra.
     * guide starts as "no" but is overwritten by the "guide" extra in onCreate.
     */
    String username, alert, dis_usrname, guide = "no", district_id,handle_intent,role;
    String versionname;
    SharedPreferences.Editor editor;
    /**
     * Request code sent with the PERMISSIONS request in onCreate.
     */
    int PERMISSION_ALL = 1;
    LinearLayout logout;
    ListView lv;
    /**
     * Requested as one group at startup whenever hasPermissions finds any of them not granted.
     */
    String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Holds the logged-in flag that the logout dialog clears.
     */
    AppPreferences appPrefs;

    public static int int_items = 2;
    CheckConnection chk;

    /**
     * Order matters in onCreate. role is read before the adapter is attached, because
     * DetailAdapter reads role on every call. fm is obtained before any fragment is committed, and
     * the click listener is attached last, using the fragment fields set up above it.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dashboard_track);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Dashboard");
        // Missing keys get the defaults given here: "" for each value, or "no" for alert.
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        alert = sharedprefs.getString("alert", "no");
        dis_usrname = sharedprefs.getString("dis_user", "");
        role = sharedprefs.getString("role","");
        // The version name is written back on every start and also sent to fragments under
        // "version". commit() writes synchronously before returning.
        versionname = getVersion();
        editor.putString("version", versionname);
        editor.commit();
        lv = findViewById(R.id.list_drawer);
        logo_header = findViewById(R.id.logoview);
        header_icon = findViewById(R.id.imageheader_icon);

        appPrefs = new AppPreferences(this.getApplicationContext());
        // The adapter reads role on each getCount and getView call, so role has to be set before
        // this line.
        DetailAdapter simpleAdapter = new DetailAdapter(MainDashboardTrackActivity.this);
        lv.setAdapter(simpleAdapter);


        try {

            // An empty stored username counts as no one signed in. The saved pass is cleared,
            // region_pos and plant_pos are reset to 0, the MySharedPreference list is cleared, and
            // LoginActivity opens with username "us".
            if (username.equalsIgnoreCase("") || username.equalsIgnoreCase(null)) {

                Intent intent = new Intent(MainDashboardTrackActivity.this,
                        LoginActivity.class);
                intent.putExtra("username", "us");
                editor.putString("pass", "");
                editor.putInt("region_pos", 0);
                editor.putInt("plant_pos", 0);
                editor.commit();
                MySharedPreference myPref = new MySharedPreference();
                myPref.clearArrayList(this);
                startActivity(intent);
                // finish() does not return from onCreate, so the setup below still runs on this
                // instance before it is torn down.
                finish();

            }
        } catch (NullPointerException e) {
            e.printStackTrace();


            Intent intent = new Intent(MainDashboardTrackActivity.this,
                    LoginActivity.class);
            intent.putExtra("username", "us");
            editor.putString("pass", "");
            editor.putInt("region_pos", 0);
            editor.putInt("plant_pos", 0);
            editor.commit();
            MySharedPreference myPref = new MySharedPreference();
            myPref.clearArrayList(this);
            startActivity(intent);
            finish();
        }


        if (!alert.equals("no") && !alert.equals("")) {
            if (!alert.equals(null)) {

            }

        }


        try {
            // getStringExtra gives null when "guide" is absent, so guide can be null after this
            // line. The "no" in the catch applies only if reading the intent throws.
            guide = getIntent().getStringExtra("guide");
        } catch (Exception e) {
            guide = "no";
            e.printStackTrace();
        }
        header_username = findViewById(R.id.header_username);
        header_username.setText(username);


        /////////////**************check permissions*****************///////////
        try {
            // If even one permission is missing, all seven are requested again under
            // PERMISSION_ALL, and the answer arrives in onRequestPermissionsResult.
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        drawer = findViewById(R.id.drawer_layout);

        // Ties the toolbar's hamburger icon to the drawer. navigation_drawer_open is passed for
        // both the open and the close description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_open) {
            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.onDrawerOpened(drawerView);
            }
        };
        //Setting the actionbarToggle to drawer layout
        drawer.addDrawerListener(toggle);
        //calling sync state is necessay or else your hamburger icon wont show up
        toggle.syncState();


        //Setting the actionbarToggle to drawer layout
        drawer.addDrawerListener(toggle);
        //calling sync state is necessay or else your hamburger icon wont show up
        toggle.syncState();


        //////////////////////Fragment Start Here
        bundle = new Bundle();
        // Base arguments: the district id under "edttext", the username under "usrnm", and the
        // version name.
        bundle.putString("edttext", district_id);
        bundle.putString("usrnm", username);
        bundle.putString("version", versionname);
        fragmentDashboard = new FragmentDashboard();
        // Both home candidates are created and given the bundle up front. The role "26" Dashboard
        // item later reuses this same nearByBusesFragment instance.
        nearByBusesFragment = new NearByBusesFragment();

        fragmentDashboard.setArguments(bundle);
        nearByBusesFragment.setArguments(bundle);
        fm = getSupportFragmentManager();
        try{
            // The "notify" extra picks the first screen. Null, "main" or "" opens the role's home
            // screen, "alert" opens alerts, and "route" opens route assignment with the route
            // extras. Any other value, for example "xyz", commits no transaction here.
            handle_intent = getIntent().getStringExtra("notify");

            if(handle_intent!=null){
                if(handle_intent.equalsIgnoreCase("main") || handle_intent.equals("") || handle_intent.equals(null)){
                    ft = fm.beginTransaction();
                    // Role "26" uses NearByBusesFragment as its home screen, and every other role
                    // gets FragmentDashboard.
                    if(role.equalsIgnoreCase("26")){
                        ft.replace(R.id.framelay, nearByBusesFragment);
                    }
                    else {
                        ft.replace(R.id.framelay, fragmentDashboard);
                    }

                    ft.commit();
                }
                else if(handle_intent.equalsIgnoreCase("alert")){
                    adminAlertsFragment = new AdminAlertsFragment();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, adminAlertsFragment);
                    ft.commit();
                    setTitle("Alert Dashboard");
                }
                else if(handle_intent.equalsIgnoreCase("route")){

                    // Route extras from the notification are copied into the shared bundle, so
                    // they remain there for any later screen given this bundle.
                    String route_name = getIntent().getStringExtra("route_name");
                    String s_date = getIntent().getStringExtra("date_s");
                    String upto = getIntent().getStringExtra("upto");
                    String dis_date = getIntent().getStringExtra("dis_date");
                    String route_id = getIntent().getStringExtra("route_id");

                    bundle.putString("route_name", route_name);
                    bundle.putString("date_s", s_date);
                    bundle.putString("upto", upto);
                    bundle.putString("dis_date", dis_date);
                    bundle.putString("route_id", route_id);

                    routeAssignmentFragment = new RouteAssignmentFragment();
                    routeAssignmentFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, routeAssignmentFragment);
                    ft.commit();
                    setTitle("Route Assignment");
                }

            }
            else{
                ft = fm.beginTransaction();
                if(role.equalsIgnoreCase("26")){
                    ft.replace(R.id.framelay, nearByBusesFragment);
                }
                else {
                    ft.replace(R.id.framelay, fragmentDashboard);
                }
                ft.commit();
            }

        }catch (Exception e){
            // Any exception while reading or handling the extra falls back to the role's home
            // screen.
            ft = fm.beginTransaction();
            if(role.equalsIgnoreCase("26")){
                ft.replace(R.id.framelay, nearByBusesFragment);
            }
            else {
                ft.replace(R.id.framelay, fragmentDashboard);
            }
            ft.commit();
            e.printStackTrace();
        }









        // Each drawer position maps to a screen by role, and the mapping must stay in step with
        // the per-role arrays in DetailAdapter. If an item is added or moved in one place but not
        // the other, a tap opens the wrong screen or nothing. The Logout index is always the last
        // one: 8 for role "13", 2 for "26", 3 for "4", 5 for "3" and "8", and 4 for any other
        // role.
        lv.setOnItemClickListener((adapterView, view, id_position, id) -> {


            if(role.equalsIgnoreCase("13")){

                if (id_position == 0) {
                    fragmentDashboard = new FragmentDashboard();
                    ft = fm.beginTransaction();
                    // Inside the role "13" branch this test is false, so FragmentDashboard is the
                    // one shown.
                    if(role.equalsIgnoreCase("26")){
                        ft.replace(R.id.framelay, nearByBusesFragment);
                    }
                    else {
                        ft.replace(R.id.framelay, fragmentDashboard);
                    }

                    ft.commit();
                    setTitle("Dashboard");
                }
                else if (id_position == 1) {
                    adminAlertsFragment = new AdminAlertsFragment();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, adminAlertsFragment);
                    ft.commit();
                    setTitle("Alert Dashboard");
                }
                else if (id_position == 2) {
                    // route_name is set to "skip" when route assignment opens from the menu,
                    // whereas the "route" notify path puts a real route name. The key stays "skip"
                    // in the shared bundle afterwards.
                    bundle.putString("route_name", "skip");
                    routeAssignmentFragment = new RouteAssignmentFragment();
                    routeAssignmentFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, routeAssignmentFragment);
                    ft.commit();
                    setTitle("Route Assignment");
                }
                else if (id_position == 3) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragment = new MarkAttendanceFragmentDriver();
                    markAttendanceFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragment);
                    ft.commit();
                    setTitle("Driver Attendance");
                }
                else if (id_position == 4) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragmentconductor = new MarkAttendanceFragmentConductor();
                    markAttendanceFragmentconductor.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragmentconductor);
                    ft.commit();
                    setTitle("Conductor Attendance");
                }
                else if (id_position == 5) {
                    // Opened without arguments, unlike the attendance screens on either side of
                    // it.
                    attendanceSummaryFragment = new AttendanceSummaryFragment();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, attendanceSummaryFragment);
                    ft.commit();
                    setTitle("Attendance Summary");
                }

                else if (id_position == 6) {
                    bundle.putString("route_name", "skip");
                    staffLocationDriverConductorFragment = new StaffLocationDriverConductorFragment();
                    staffLocationDriverConductorFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, staffLocationDriverConductorFragment);
                    ft.commit();
                    setTitle("Search Drv/Cnd");
                }
                else if (id_position == 7) {
                    bundle.putString("route_name", "skip");
                    staffTwoHoursConductorLocationFragment = new StaffTwoHoursConductorLocationFragment();
                    staffTwoHoursConductorLocationFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, staffTwoHoursConductorLocationFragment);
                    ft.commit();
                    setTitle("On-Job Cond(nxt 2 hrs)");
                }

                else if (id_position == 8) {

                    // Logout is confirmed through showDialogg with label 5 rather than done
                    // straight away.
                    showDialogg("Do you want to Logout?", 5, "Logout");
                }
            }
            else if (role.equalsIgnoreCase("26")){
                if (id_position == 0) {
                    fragmentDashboard = new FragmentDashboard();
                    ft = fm.beginTransaction();
                    // Shows the NearByBusesFragment instance built in onCreate again instead of a
                    // new one.
                    ft.replace(R.id.framelay, nearByBusesFragment);
                    ft.commit();
                    setTitle("Dashboard");
                } else if (id_position == 1) {
                    // Map View opens TrackMapsActivity as a separate activity with an empty
                    // "reg_no". The current fragment and title stay as they are underneath.
                    Intent intent = new Intent(MainDashboardTrackActivity.this,
                            TrackMapsActivity.class);
                    intent.putExtra("reg_no", "");
                    startActivity(intent);

                }
                else if (id_position == 2) {

                    showDialogg("Do you want to Logout?", 5, "Logout");
                }
            }
            else if(role.equalsIgnoreCase("4")){
                if (id_position == 0) {
                    fragmentDashboard = new FragmentDashboard();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, fragmentDashboard);
                    ft.commit();
                    setTitle("Dashboard");
                } else if (id_position == 1) {
                    adminAlertsFragment = new AdminAlertsFragment();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, adminAlertsFragment);
                    ft.commit();
                    setTitle("Alert Dashboard");

                }
                else if (id_position == 2) {
                    bundle.putString("route_name", "skip");
                    routeAssignmentFragment = new RouteAssignmentFragment();
                    routeAssignmentFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, routeAssignmentFragment);
                    ft.commit();
                    setTitle("Route Assignment");
                }

                else if (id_position == 3) {

                    showDialogg("Do you want to Logout?", 5, "Logout");
                }
            }
            else if(role.equalsIgnoreCase("8")){
                if (id_position == 0) {
                    fragmentDashboard = new FragmentDashboard();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, fragmentDashboard);
                    ft.commit();
                    setTitle("Dashboard");
                } else if (id_position == 1) {
                    adminAlertsFragment = new AdminAlertsFragment();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, adminAlertsFragment);
                    ft.commit();
                    setTitle("Alert Dashboard");

                }
                else if (id_position == 2) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragment = new MarkAttendanceFragmentDriver();
                    markAttendanceFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragment);
                    ft.commit();
                    setTitle("Driver Attendance");

                }
                else if (id_position == 3) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragmentconductor = new MarkAttendanceFragmentConductor();
                    markAttendanceFragmentconductor.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragmentconductor);
                    ft.commit();
                    setTitle("Conductor Attendance");
                }
                else if (id_position == 4) {

                        // Receives the shared bundle without setting route_name, so it carries
                        // whatever route_name an earlier item left there, if any.
                        dutyRoasterFragmentStaff = new DutyRoasterFragmentStaff();
                        dutyRoasterFragmentStaff.setArguments(bundle);
                        ft = fm.beginTransaction();
                        ft.replace(R.id.framelay, dutyRoasterFragmentStaff);
                        ft.commit();
                        setTitle("Duty Roaster");

                }

                else if (id_position == 5) {

                    showDialogg("Do you want to Logout?", 5, "Logout");
                }
            }
            else if(role.equalsIgnoreCase("3")){
                if (id_position == 0) {
                    fragmentDashboard = new FragmentDashboard();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, fragmentDashboard);
                    ft.commit();
                    setTitle("Dashboard");
                } else if (id_position == 1) {
                    // Role "3" follows the item_name_con_detail_msi order: Dashboard, Manage
                    // Rotation, Duty Roaster, Bus Stand Timings, Map, Logout.
                    manageRotationFragmentStaff = new ManageRotationFragmentStaff();
                    manageRotationFragmentStaff.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, manageRotationFragmentStaff);
                    ft.commit();
                    setTitle("Manage Rotation");

                }
                else if (id_position == 2) {
                    dutyRoasterFragmentStaff = new DutyRoasterFragmentStaff();
                    dutyRoasterFragmentStaff.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, dutyRoasterFragmentStaff);
                    ft.commit();
                    setTitle("Duty Roaster");

                }
                else if (id_position == 3) {
                    busStandTimingFragmentStaff = new BusStandTimingFragmentStaff();
                    busStandTimingFragmentStaff.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, busStandTimingFragmentStaff);
                    ft.commit();
                    setTitle("Bus Stand Timings");

                }
                else if (id_position == 4) {
                    // The Map item for role "3" opens the same TrackMapsActivity with an empty
                    // "reg_no" as role "26" does.
                    Intent intent = new Intent(MainDashboardTrackActivity.this,
                            TrackMapsActivity.class);
                    intent.putExtra("reg_no", "");
                    startActivity(intent);

                }

                else if (id_position == 5) {

                    showDialogg("Do you want to Logout?", 5, "Logout");
                }
            }
            else if(role.equalsIgnoreCase("8")){
                if (id_position == 0) {
                    fragmentDashboard = new FragmentDashboard();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, fragmentDashboard);
                    ft.commit();
                    setTitle("Dashboard");
                } else if (id_position == 1) {
                    adminAlertsFragment = new AdminAlertsFragment();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, adminAlertsFragment);
                    ft.commit();
                    setTitle("Alert Dashboard");

                }
                else if (id_position == 2) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragment = new MarkAttendanceFragmentDriver();
                    markAttendanceFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragment);
                    ft.commit();
                    setTitle("Driver Attendance");

                }
                else if (id_position == 3) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragmentconductor = new MarkAttendanceFragmentConductor();
                    markAttendanceFragmentconductor.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragmentconductor);
                    ft.commit();
                    setTitle("Conductor Attendance");
                }
                else if (id_position == 4) {

                    dutyRoasterFragmentStaff = new DutyRoasterFragmentStaff();
                    dutyRoasterFragmentStaff.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, dutyRoasterFragmentStaff);
                    ft.commit();
                    setTitle("Duty Roaster");

                }

                else if (id_position == 5) {

                    showDialogg("Do you want to Logout?", 5, "Logout");
                }
            }
            else{
                // Any role without its own branch uses the item_name_con_detail_org menu, which
                // has five items.
                if (id_position == 0) {
                    fragmentDashboard = new FragmentDashboard();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, fragmentDashboard);
                    ft.commit();
                    setTitle("Dashboard");
                } else if (id_position == 1) {
                    adminAlertsFragment = new AdminAlertsFragment();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, adminAlertsFragment);
                    ft.commit();
                    setTitle("Alert Dashboard");

                }
                else if (id_position == 2) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragment = new MarkAttendanceFragmentDriver();
                    markAttendanceFragment.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragment);
                    ft.commit();
                    setTitle("Driver Attendance");

                }
                else if (id_position == 3) {
                    bundle.putString("route_name", "skip");
                    markAttendanceFragmentconductor = new MarkAttendanceFragmentConductor();
                    markAttendanceFragmentconductor.setArguments(bundle);
                    ft = fm.beginTransaction();
                    ft.replace(R.id.framelay, markAttendanceFragmentconductor);
                    ft.commit();
                    setTitle("Conductor Attendance");

                }
                else if (id_position == 4) {

                    showDialogg("Do you want to Logout?", 5, "Logout");
                }
            }




            // Each tap ends by closing the drawer, whatever item was chosen. This includes Logout,
            // whose dialog stays on screen.
            try {
                DrawerLayout dlDrawer = findViewById(R.id.drawer_layout);
                dlDrawer.closeDrawer(GravityCompat.START);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });


    }


    /**
     * Each result is handed to every fragment in the support manager, so each fragment must check
     * requestCode itself to ignore results that are not its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Returning true makes the admin_main menu appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admin_main, menu);
        return true;
    }









    /**
     * Reads this app's versionName from PackageManager. If the package lookup fails, the default
     * "0.0" is returned and the exception is swallowed without logging.
     */
    public String getVersion() {
        String version = "0.0";

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;
            Log.d("***version name***", version);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;

    }


    /**
     * Drawer menu adapter. Each role has a pair of parallel arrays, labels and icons, where index
     * i is the same item in both. The two arrays of a pair must keep equal length because getCount
     * counts the icons while getView also indexes the labels. Role "13" uses the _con pair, "26"
     * _fi, "4" the unsuffixed pair, "3" _con_detail_msi, "8" _con_detail, and any other role
     * _con_detail_org.
     */
    class DetailAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;

        int lastPosition;
        int[] icon_arr_fi = {R.drawable.menu_dashboard,R.drawable.ic_map_black,R.drawable.menu_logout};
        int[] icon_arr_con = {R.drawable.menu_dashboard, R.drawable.ic_alert_black, R.drawable.menu_route_assignment,
                R.drawable.ic_drivers, R.drawable.ic_check_machine, R.drawable.ic_baseline_add_task_24, R.drawable.ic_drivers,
                R.drawable.ic_drivers, R.drawable.menu_logout};
        int[] icon_arr = {R.drawable.menu_dashboard, R.drawable.ic_alert_black, R.drawable.menu_route_assignment,
               R.drawable.menu_logout};
        int[] icon_arr_con_detail_org = {R.drawable.menu_dashboard, R.drawable.ic_alert_black,R.drawable.ic_drivers, R.drawable.ic_check_machine,
                R.drawable.menu_logout};
        int[] icon_arr_con_detail = {R.drawable.menu_dashboard, R.drawable.ic_alert_black,R.drawable.ic_drivers, R.drawable.ic_check_machine,
                R.drawable.ic_baseline_loop_24,R.drawable.menu_logout};
        int[] icon_arr_con_detail_msi = {R.drawable.menu_dashboard, R.drawable.ic_baseline_add_task_24,
                R.drawable.ic_baseline_loop_24,R.drawable.ic_bus_time,
                R.drawable.ic_baseline_near_me_24,R.drawable.menu_logout};
        /**
         * Each label list must stay in the same order as its icon array and as the matching
         * position checks in the click listener in onCreate.
         */
        String item_name_fi[] = { "Dashboard","Map View","Logout"};
        String item_name_con[] = { "Dashboard","Alert Dashboard","Route Assignment",
                "Driver Attendance","Conductor Attendance","Attendance Summary","Search Drv/Cnd","On-Job Cond(nxt 2 hrs)","Logout"};
        String item_name[] = { "Dashboard","Alert Dashboard","Route Assignment","Logout"};
        String item_name_con_detail_org[] = { "Dashboard","Alert Dashboard","Driver Attendance","Conductor Attendance",
                 "Logout"};
        String item_name_con_detail[] = { "Dashboard","Alert Dashboard","Driver Attendance","Conductor Attendance",
                "Duty Roaster","Logout"};
        String item_name_con_detail_msi[] = { "Dashboard","Manage Rotation",
                "Duty Roaster","Bus Stand Timings","Map","Logout"};
        DetailAdapter(Context c) {
            this.ctx = c;
            inflater = LayoutInflater.from(c);
        }

        /**
         * Counts come from the icon array for the role. For example, role "3" gives 6, role "26"
         * gives 3, role "13" gives 9, and an unknown role gives 5.
         */
        @Override
        public int getCount() {

            if(role.equalsIgnoreCase("13")){
                return icon_arr_con.length;
            }
            else if(role.equalsIgnoreCase("26")){
                return icon_arr_fi.length;
            }
            if(role.equalsIgnoreCase("4")){
                return icon_arr.length;
            }
            else if(role.equalsIgnoreCase("3")){
                return icon_arr_con_detail_msi.length;
            } else if(role.equalsIgnoreCase("8")){
                return icon_arr_con_detail.length;
            }
            else{
                return icon_arr_con_detail_org.length;
            }

        }

        /**
         * Returns the icon id at i from the role "13" array. The click listener in onCreate works
         * from the position alone.
         */
        @Override
        public Object getItem(int i) {
            return icon_arr_con[i];
        }

        /**
         * Each item's id is simply its position.
         */
        @Override
        public long getItemId(int i) {

            return i;
        }

        /**
         * Reuses the recycled row when one is passed and inflates lay_drawer_item only when view
         * is null. Label and icon are then set for index i under the role's arrays, and every
         * branch makes the icon visible.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View vv = view;
            lastPosition = i;
            if (vv == null)
                vv = inflater.inflate(R.layout.lay_drawer_item, null);
            TextView txt_name = vv.findViewById(R.id.txtDrawer);
            ImageView img_icon = vv.findViewById(R.id.imgdrawer);
            if(role.equalsIgnoreCase("13")){
                txt_name.setText(item_name_con[i]);
                img_icon.setImageResource(icon_arr_con[i]);
                img_icon.setVisibility(View.VISIBLE);
            }
            else if(role.equalsIgnoreCase("26")){
                txt_name.setText(item_name_fi[i]);
                img_icon.setImageResource(icon_arr_fi[i]);
                img_icon.setVisibility(View.VISIBLE);
            }
            else if(role.equalsIgnoreCase("4")){
                txt_name.setText(item_name[i]);
                img_icon.setImageResource(icon_arr[i]);
                img_icon.setVisibility(View.VISIBLE);
            }
            else if(role.equalsIgnoreCase("3")){
                txt_name.setText(item_name_con_detail_msi[i]);
                img_icon.setImageResource(icon_arr_con_detail_msi[i]);
                img_icon.setVisibility(View.VISIBLE);
            }
            else if(role.equalsIgnoreCase("8")){
                txt_name.setText(item_name_con_detail[i]);
                img_icon.setImageResource(icon_arr_con_detail[i]);
                img_icon.setVisibility(View.VISIBLE);
            }
            else{
                txt_name.setText(item_name_con_detail_org[i]);
                img_icon.setImageResource(icon_arr_con_detail_org[i]);
                img_icon.setVisibility(View.VISIBLE);
            }

            return vv;
        }
    }

    /**
     * Returns false at the first permission not granted. Below API 23 (Android 6.0), or with a
     * null context or array, it returns true without checking, since older versions grant
     * permissions at install. An empty list also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0) {
            // Runs only for request code REQUEST_CODE_PERMISSION (10) with a non-empty result
            // array. Other request codes and empty arrays pass through with no action.
            int cameraPermissionResult = grantResults[0];
        }
    }

    /**
     * label picks the buttons. 5 is a logout confirmation, 0 shows a single OK button, and 6 offers
     * YES to finish this activity. Any other value shows the message with no buttons.
     */
    void showDialogg(String msg, int label, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainDashboardTrackActivity.this);
        builder.setIcon(R.drawable.ic_warning_orange_24dp);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (label == 5) {
            builder.setPositiveButton("CANCEL", (dialogInterface, i) -> { });
            // LOGOUT sits on the negative button and CANCEL on the positive one. LOGOUT clears the
            // MySharedPreference list and the AppPreferences logged-in flag, opens LoginActivity
            // with username "us" and an empty tag, then finishes. The login_user_pass values are
            // left untouched.
            builder.setNegativeButton("LOGOUT", (dialogInterface, i) -> {
                Intent intent = new Intent(MainDashboardTrackActivity.this,
                        LoginActivity.class);
                intent.putExtra("username", "us");
                intent.putExtra("tag", "");
                MySharedPreference myPref = new MySharedPreference();
                myPref.clearArrayList(MainDashboardTrackActivity.this);
                appPrefs.setLoggedIn(false);
                startActivity(intent);
                finish();

            });
        } else if (label == 0) {
            builder.setPositiveButton("OK", (dialogInterface, i) -> { });
        } else if (label == 6) {
            builder.setPositiveButton("YES", (dialogInterface, i) -> finish());
            builder.setNegativeButton("NO", (dialogInterface, i) -> { });
        }



        AlertDialog dialog = builder.create();
        dialog.show();
    }




    /**
     * An open drawer is closed first. Only with the drawer shut does back go on to backToLogin.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backToLogin();
        }
    }

    /**
     * Acts on the fragment currently in framelay. On FragmentDashboard it uses the label 5 dialog,
     * so under the "Close" title the buttons read CANCEL and LOGOUT, and choosing LOGOUT signs the
     * user out as well as leaving. RouteAssignmentFragment, and any fragment not listed, leave the
     * back press with no effect.
     */
    void backToLogin() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.framelay);
        if (currentFragment instanceof FragmentDashboard) {
            showDialogg("Do you want close app?", 5, "Close");
            guide = "no";
        } else if (currentFragment instanceof RouteAssignmentFragment) {
            // nothing to do for route assignment
        } else if (currentFragment instanceof VehicleStatusListFragment) {

            // guide is set to "no" just before the test below, so the test always passes and the
            // list is always replaced by a fresh FragmentDashboard. The "no" value is also stored
            // in the shared bundle under "guide".
            guide = "no";
            bundle.putString("guide", guide);

            if(!guide.equalsIgnoreCase("guide")) {

                fragmentDashboard = new FragmentDashboard();
                fragmentDashboard.setArguments(bundle);
                ft = fm.beginTransaction();
                ft.replace(R.id.framelay, fragmentDashboard);
                ft.commit();
                setTitle("Dashboard");
            }

            // The drawer is closed after switching back to the dashboard.
            try {
                DrawerLayout dlDrawer = findViewById(R.id.drawer_layout);
                dlDrawer.closeDrawer(GravityCompat.START);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    /**
     * With the drawer open or the vehicle status list shown, back goes on to onBackPressed.
     * Otherwise returning true consumes the back key here, and a confirm-exit dialog is shown
     * instead. While ManageRotationFragmentStaff.flag is true, the message becomes "Are you sure
     * you want to exit? without uploading rotation data!".
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only these two cases fall through to the default key handling that leads on to
                // onBackPressed. Every other back press stops here and shows the dialog instead.
                if (((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)
                        || getSupportFragmentManager().findFragmentById(R.id.framelay) instanceof VehicleStatusListFragment) {
                    return super.onKeyDown(keyCode, event);
                }
                String msg = "Are you sure you want to exit?";
                // flag is a static field of ManageRotationFragmentStaff, read at the moment back
                // is pressed. It therefore reflects whatever that screen last set, even if another
                // screen is now showing.
                if (ManageRotationFragmentStaff.flag == true) {
                    msg = msg + " without uploading rotation data!";
                }
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirm Exit")
                        .setMessage(msg)
                        .setPositiveButton("Yes", (dialog, which) -> finish())
                        .setNegativeButton("No", null)
                        .show();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
