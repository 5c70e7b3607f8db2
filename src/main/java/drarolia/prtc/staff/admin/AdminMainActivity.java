/*
 * Runs the admin home screen: a toolbar with a side drawer whose six entries swap fragments into
 * one frame, plus logout and close-app dialogs. onCreate reads the saved login from the
 * "login_user_pass" preferences and sends the user back to LoginActivity when no username is
 * stored. It then asks for the listed runtime permissions and picks the first fragment from the
 * "notify" intent extra. The first-screen choice and drawer clicks share the fm and ft fields:
 * each builds a replace transaction, then commits it in a separate step. DetailAdapter supplies
 * the drawer rows from two parallel arrays whose order the click handler relies on.
 */
package drarolia.prtc.staff.admin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import drarolia.prtc.staff.Activity.LoginActivity;
import drarolia.prtc.staff.AppPreferences;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.adminfragments.AdminAlertsFragment;
import drarolia.prtc.staff.admin.adminfragments.DepotPerformanceFragment;
import drarolia.prtc.staff.admin.adminfragments.FragmentDashboard;
import drarolia.prtc.staff.admin.adminfragments.LocationDriverConductorFragment;
import drarolia.prtc.staff.admin.adminfragments.TwoHoursConductorLocationFragment;
import drarolia.prtc.staff.provider.MySharedPreference;

public class AdminMainActivity extends AppCompatActivity {

    String district_id, username,service,tag,c_name,fuel_display,login_distid,client,alert;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    DrawerLayout drawer;
    ListView lv;
    Toolbar toolbar;
    RelativeLayout logo_header;
    /**
     * REQUEST_CODE_PERMISSION is the code compared in onRequestPermissionsResult, while
     * PERMISSION_ALL is the code passed when the permissions are requested in onCreate.
     */
    int REQUEST_CODE_PERMISSION = 10;
    int  PERMISSION_ALL = 1;
    ImageView header_icon;
    String domain, versionname, dis_usrname;
    Bundle bundle, bundle_about_app;
    FragmentManager fm;
    FragmentTransaction ft;
    AppPreferences appPrefs;
    String guide = "no";
    /**
     * Requested together as one batch in onCreate; hasPermissions treats the whole set as missing
     * if any single entry is not granted.
     */
    String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
    };
    TextView header_username;
    FragmentDashboard fragmentDashboard;
    AdminAlertsFragment adminAlertsFragment;
    LocationDriverConductorFragment locationDriverConductorFragment;
    DepotPerformanceFragment depotPerformanceFragment;
    TwoHoursConductorLocationFragment twoHoursConductorLocationFragment;
    CheckConnection chk;
    String handle_intent;
    LinearLayout logout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Dashboard");
        // All session values come from the private "login_user_pass" file; a missing key falls
        // back to the default given here, such as "R" for tag, "0" for fuel_display and "no" for
        // alert.
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        domain = sharedprefs.getString("domain", "");
        client = sharedprefs.getString("client", "");
        tag = sharedprefs.getString("tag", "R");
        c_name = sharedprefs.getString("c_name", "");
        login_distid = sharedprefs.getString("login_distt", "");
        // The installed versionName is written back under "version" and committed synchronously,
        // so any later reader of this preference file sees the current value.
        versionname = getVersion();
        editor.putString("version", versionname);
        editor.commit();
        fuel_display = sharedprefs.getString("fuel_display", "0");
        alert = sharedprefs.getString("alert", "no");
        dis_usrname = sharedprefs.getString("dis_user", "");
        lv = findViewById(R.id.list_drawer);
        logo_header = findViewById(R.id.logoview);
        header_icon = findViewById(R.id.imageheader_icon);
        appPrefs = new AppPreferences(getApplicationContext());

        lv.setAdapter(new DetailAdapter(this));// ye adapter side ka he
        try {
            // An empty stored username means there is no session: the saved password is blanked,
            // both position indexes reset to 0, the MySharedPreference list cleared, and
            // LoginActivity started with username extra "us" before this activity finishes.
            if (username.equalsIgnoreCase("") || username.equalsIgnoreCase(null)) {
                Intent intent = new Intent(AdminMainActivity.this, LoginActivity.class);
                intent.putExtra("username", "us");
                editor.putString("pass", "");
                editor.putInt("region_pos", 0);
                editor.putInt("plant_pos", 0);
                editor.commit();
                MySharedPreference mySharedPreference = new MySharedPreference();
                mySharedPreference.clearArrayList(AdminMainActivity.this);
                startActivity(intent);
                finish();
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            Intent intent = new Intent(AdminMainActivity.this, LoginActivity.class);
            intent.putExtra("username", "us");
            editor.putString("pass", "");
            editor.putInt("region_pos", 0);
            editor.putInt("plant_pos", 0);
            editor.commit();
            MySharedPreference mySharedPreference = new MySharedPreference();
            mySharedPreference.clearArrayList(AdminMainActivity.this);
            startActivity(intent);
            finish();
        }
        header_username = findViewById(R.id.header_username);
        try {
            // firstLetterCap already returns its input on its own failures; this catch falls back
            // to the raw stored name if anything else throws.
            dis_usrname = firstLetterCap(username);
        } catch (Exception ne) {
            dis_usrname = sharedprefs.getString("s_uuser", "");
            ne.printStackTrace();
        }
        header_username.setText(dis_usrname);
        try {
            // Only asks when at least one permission is still missing; on Android versions before
            // M hasPermissions reports true, so no request is made.
            if (!hasPermissions(AdminMainActivity.this, PERMISSIONS)) {
               ActivityCompat.requestPermissions(AdminMainActivity.this, PERMISSIONS, PERMISSION_ALL);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
        drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(AdminMainActivity.this,
                drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // Hides the soft keyboard when the drawer opens, but only if some view has focus,
            // since the window token is taken from that focused view.
            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) AdminMainActivity.this.getSystemService(AdminMainActivity.this.INPUT_METHOD_SERVICE);
                    if(AdminMainActivity.this.getCurrentFocus()!=null)
                        inputManager.hideSoftInputFromWindow(AdminMainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        fragmentDashboard = new FragmentDashboard();
        fm = getSupportFragmentManager();
        try {
            // The "notify" extra picks the first screen: "main" in any case, or an empty string,
            // shows the dashboard, and "alert" shows the alerts fragment. With no extra or any
            // other value no transaction is built here, so ft is still null, the commit throws,
            // and the catch below shows the dashboard instead.
            handle_intent = getIntent().getStringExtra("notify");
            if (handle_intent != null && ( handle_intent.equalsIgnoreCase("main") || handle_intent.equals("") || handle_intent.equals(null))) {
                ft = fm.beginTransaction().replace(R.id.framelay, fragmentDashboard);
            } else if(handle_intent!=null && handle_intent.equalsIgnoreCase("alert")){
                adminAlertsFragment=new AdminAlertsFragment();
                ft = fm.beginTransaction().replace(R.id.framelay, adminAlertsFragment);
            }
            // commitAllowingStateLoss lets the swap go through even after the activity state was
            // saved, at the cost that this fragment change may be lost when the state is restored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            ft = fm.beginTransaction().replace(R.id.framelay, fragmentDashboard);
            ft.commitAllowingStateLoss();
            e.printStackTrace();
        }
        // Each position here must match the same index in the adapter's arrays (0 dashboard, 1
        // alerts, 2 driver/conductor search, 3 next-two-hours conductors, 4 depot performance,
        // 5 logout), so reordering the drawer items means changing both places together.
        lv.setOnItemClickListener((parent, view, id_position, id) -> {
            // Each branch creates a fresh fragment instance and replaces whatever is in framelay,
            // so a screen starts over every time its drawer entry is tapped.
            if (id_position == 0) {
                fragmentDashboard = new FragmentDashboard();
                ft = fm.beginTransaction().replace(R.id.framelay, fragmentDashboard);
                setTitle("Dashboard");
            }
            else if (id_position == 1) {
                adminAlertsFragment = new AdminAlertsFragment();
                ft = fm.beginTransaction().replace(R.id.framelay, adminAlertsFragment);
                setTitle("Alert Dashboard");
            }
            else if (id_position == 2) {
                locationDriverConductorFragment = new LocationDriverConductorFragment();
                ft = fm.beginTransaction().replace(R.id.framelay, locationDriverConductorFragment);
                setTitle("Search Drv/Cnd");
            }
            else if (id_position == 3) {
                twoHoursConductorLocationFragment = new TwoHoursConductorLocationFragment();
                ft = fm.beginTransaction().replace(R.id.framelay, twoHoursConductorLocationFragment);
                setTitle("On-Job Cond(nxt 2 hrs)");
            }
            else if (id_position == 4) {
                depotPerformanceFragment = new DepotPerformanceFragment();
                ft = fm.beginTransaction().replace(R.id.framelay, depotPerformanceFragment);
                setTitle("Depot Performance");
            }
            else if (id_position == 5) {
                // Logout builds no new transaction and only opens the confirmation dialog; the
                // sign-out itself runs from that dialog's LOGOUT button.
                showDialogg("Do you want to Logout?", 3, "Logout");
            }
            // The commit and the drawer close are shared by every branch; any exception from them
            // is logged instead of crashing the click handler.
            try {
                ft.commitAllowingStateLoss();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
            } catch (Exception c) {
                c.printStackTrace();
            }
            });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer already shut does it ask whether
        // to close the app.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backToLogin();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the close-app confirmation with label 4, where YES finishes the activity and ends the
     * process.
     */
    void backToLogin() {
        showDialogg("Do you want to close app?", 4, "Close");
    }

    /**
     * label selects the buttons: 3 means logout, 4 means close app, 0 means a single OK. Any other
     * value shows a dialog with no buttons.
     */
    void showDialogg(String msg_to, int label, String title_var) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AdminMainActivity.this);
        builder.setIcon(R.drawable.ic_warning_orange_24dp);
        builder.setTitle(title_var);
        builder.setMessage(msg_to);
        if (label == 3) {
            // The positive slot holds CANCEL and does nothing, while the negative slot holds
            // LOGOUT and performs the sign-out.
            builder.setPositiveButton("CANCEL", (arg0, arg1) -> {
            });
            builder.setNegativeButton("LOGOUT", (arg0, arg1) -> {
                // Marks the session logged out in AppPreferences, clears the MySharedPreference
                // list, and opens LoginActivity with username "us" and an empty tag. It then
                // finishes this activity and ends the whole process with System.exit(0).
                Intent intent = new Intent(AdminMainActivity.this, LoginActivity.class);
                intent.putExtra("username", "us");
                intent.putExtra("tag", "");
                MySharedPreference mySharedPreference = new MySharedPreference();
                mySharedPreference.clearArrayList(AdminMainActivity.this);
                appPrefs.setLoggedIn(false);
                startActivity(intent);
                finish();
                System.exit(0);
            });
        } else if (label == 0) {
            builder.setPositiveButton("OK", (arg0, arg1) -> {});
        } else if (label == 4) {
            builder.setPositiveButton("YES", (arg0, arg1) -> {
                finish();
                System.exit(0);
            });
            builder.setNegativeButton("NO", (arg0, arg1) -> {
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks the package manager for this app's own package; if that lookup throws
     * NameNotFoundException, the default "0.0" is returned.
     */
    public String getVersion() {
        String v = "0.0";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            v = pinfo.versionName;
            Log.d("***version name***", v);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("***lol***", e.toString());
        }
        return v;
    }

    /**
     * Uppercases only the first character, so "ramesh" becomes "Ramesh" and "RAMESH" stays
     * unchanged. An empty string fails at charAt(0) and null fails in the StringBuilder
     * constructor; both are caught and the input is returned as is.
     */
    String firstLetterCap(String data) {
        try {
            StringBuilder sb = new StringBuilder(data);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    /**
     * Drawer adapter backed by two six-entry arrays, icons and labels, read at the same index.
     * They must stay the same length, because getCount uses only the icon array to size the list.
     */
    class DetailAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        int lastPosition;
        int[] icon_arr_con = {R.drawable.menu_dashboard,R.drawable.ic_alert_black,R.drawable.ic_drivers,R.drawable.ic_drivers,R.drawable.menu_dashboard,R.drawable.menu_logout};
        String[] item_name_con = {"Main Dashboard","Alert Dashboard","Search Drv/Cnd","On-Job Cond(next 2 hrs)","Depot Performance","Logout"};

        DetailAdapter(Context c) {
            ctx = c;
            inflater = LayoutInflater.from(c);
        }
        @Override
        public int getCount() {
            return icon_arr_con.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the row's drawable resource id, not its label.
            return icon_arr_con[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            lastPosition = i;
            // Reuses the recycled row view when the ListView passes one and inflates
            // lay_drawer_item only for new rows; the label, icon and visibility are set on every
            // call so a recycled row never shows stale content.
            if (view == null) {
                view = inflater.inflate(R.layout.lay_drawer_item, null);
            }
            TextView txt_name = view.findViewById(R.id.txtDrawer);
            ImageView img_icon = view.findViewById(R.id.imgdrawer);

            txt_name.setText(item_name_con[i]);
            img_icon.setImageResource(icon_arr_con[i]);
            img_icon.setVisibility(View.VISIBLE);
            return view;
        }
    }

    /**
     * Returns false at the first permission that is not granted. A null context, a null array, an
     * empty list, or an SDK below M skips the checks and returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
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

        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length >= 0) {
            int grantResult = grantResults[0];
        }

    }
}
