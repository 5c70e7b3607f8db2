/*
 * Shows the driver's home screen inside a navigation drawer. onCreate reads the saved profile from
 * the "login_user_pass" preferences, writes the app version back there, fills the drawer header,
 * and adds the fragment from dashboardFragment() into the frame with district, username and
 * version as arguments. Drawer picks close the drawer, move to the arrival or departure stop
 * screens while finishing this activity, or open the logout dialog. Back handling runs two ways:
 * onKeyDown takes the back key and asks to exit, and onBackPressed closes an open drawer or else
 * defers to backToLogin, which decides by the fragment in the frame.
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import drarolia.prtc.staff.Activity.LoginActivity;
import drarolia.prtc.staff.AppPreferences;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.Driver.DriverFragment.DriverDashboardFragment;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.provider.MySharedPreference;
import drarolia.prtc.staff.admin.adminfragments.FragmentDashboard;
import drarolia.prtc.staff.ui.RouteAssignmentFragment;
import drarolia.prtc.staff.ui.VehicleStatusListFragment;

public class DriverDashboardActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView lv;
    TextView mobileNo, name;
    RelativeLayout logo_header;
    ImageView header_icon;
    FragmentManager fm;
    FragmentTransaction ft;
    Fragment driverDashboardFragment;
    DrawerLayout drawer;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    String tag, contact = "", code = "";
    String district_id, guide = "no", username;
    String versionname;
    Bundle bundle;
    int REQUEST_CODE_PERMISSION = 10;
    String fullname, alert;
    int PERMISSION_ALL = 1;
    AppPreferences appPrefs;
    FragmentDashboard fragmentDashboard;
    CheckConnection chk;

    /**
     * All five permissions are checked and requested together as one batch at startup through
     * hasPermissions and PERMISSION_ALL.
     */
    String[] PERMISSIONS = {Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_dashboard);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The title is set here and again after the fragment transaction; both calls read the same
        // dashboardTitle(), so an override changes both.
        this.setTitle(dashboardTitle());
        // Missing keys fall back to an empty string, except "alert", which falls back to "no".
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();

        district_id = sharedprefs.getString("s_distt", "");
        username = sharedprefs.getString("s_uuser", "");
        fullname = sharedprefs.getString("fullname", "");
        alert = sharedprefs.getString("alert", "no");
        contact = sharedprefs.getString("contact", "");
        code = sharedprefs.getString("code", "");

        versionname = getVersion();
        // commit() writes synchronously, so the version is stored before the fragment below is
        // created.
        editor.putString("version", versionname);
        editor.commit();
        lv = findViewById(R.id.list_drawer);

        logo_header = findViewById(R.id.logoview);

        header_icon = findViewById(R.id.imageheader_icon);

        name = findViewById(R.id.name);
        mobileNo = findViewById(R.id.mobileNo);
        appPrefs = new AppPreferences(getApplicationContext());
        // For fullname "a b" and code "7" the header reads "A B (7)"; with nothing saved it reads
        // " ()".
        name.setText(fullname.toUpperCase() + " (" + code + ")");
        mobileNo.setText(contact);
        // DetailAdapter's row order (0 Dashboard, 1 ETA, 2 ETD, 3 Logout) is the position the
        // click listener below branches on.
        lv.setAdapter(new DetailAdapter(this));

        if (alert.equals("no") || alert.equals(""))
        {

        }
        else
        {
            if (alert.equals(null))
            {
            }
        }
        try {

            // getStringExtra returns null rather than throwing when the extra is absent, so guide
            // can end up null here and the catch does not run in that case.
            guide = getIntent().getStringExtra("guide");

        } catch (Exception e) {
            guide = "no";
            e.printStackTrace();
        }
        try
        {
            // The request is made only when at least one permission is missing; below API 23
            // hasPermissions reports true, so no request is made.
            if (!hasPermissions(this, PERMISSIONS))
            {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Navigation drawer
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_open)
        {
            // Hides the soft keyboard whenever the drawer opens so it does not cover the menu.
            @Override
            public void onDrawerOpened(View drawerView)
            {
                try
                {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is null when no view has focus; the resulting exception is
                    // caught, and the drawer still finishes opening below.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match the drawer's current open or closed
        // state.
        toggle.syncState();

        // This bundle stays in a field: backToLogin later adds "guide" to it and passes it on to a
        // FragmentDashboard.
        bundle = new Bundle();
        bundle.putString("edttext", district_id);
        bundle.putString("usrnm", username);
        bundle.putString("version", versionname);

        driverDashboardFragment = dashboardFragment();
        driverDashboardFragment.setArguments(bundle);
        fm = getSupportFragmentManager();
        // The fragment is added, not replaced, into framelay, and the transaction is kept in ft
        // for later use.
        ft = fm.beginTransaction().add(R.id.framelay, driverDashboardFragment);
        this.setTitle(dashboardTitle());
        ft.commit();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int id_position, long id)
            {

                // Position 0 is the current screen, so it only closes the drawer.
                if (id_position == 0)
                {
                    drawer.closeDrawer(Gravity.LEFT);
                }
                //Driver activities

                else if (id_position == 1)
                {
                    Intent intent=new Intent(DriverDashboardActivity.this, ETASelectStation.class);
                    startActivity(intent);
                    // finish() drops the dashboard; ETASelectStation starts a new
                    // DriverDashboardActivity on back when the saved tag is "D".
                    finish();
                }
                else if (id_position == 2)
                {
                    Intent intent=new Intent(DriverDashboardActivity.this, ETDSelectSourceStation.class);
                    startActivity(intent);
                    finish();
                }
                else if (id_position == 3)
                {
                    // The logout itself happens only if the user presses LOGOUT in the dialog.
                    showDialogg("Do you want to Logout?",4,"Logout");
                }
                try {

                    ft.commit();
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /** The month at a glance this dashboard shows; ConductorDashboardActivity shows its own. */
    protected Fragment dashboardFragment() {
        return new DriverDashboardFragment();
    }

    /**
     * Overriding this alongside dashboardFragment lets a subclass keep the drawer and change only
     * the first screen and its title.
     */
    protected String dashboardTitle() {
        return "Driver Dashboard";
    }

    //--------------code for back button on action bar-----------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, so the superclass handler is never reached; Up starts a new
        // instance of this same activity and finishes the current one.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                Intent intent = new Intent(this, DriverDashboardActivity.class);
                startActivity(intent);
                finish();
                this.finish();
                return true;

            case R.id.menu_filter:
                return true;

            default:
                return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admin_main, menu);
        return true;
    }

    //----------------------------------------Code to get Version of app----------------------------------------------
    public String getVersion() {
        // Stays "0.0" if the package lookup fails, so the version saved in onCreate always has a
        // value from this path.
        String v = "0.0";
        try {

            PackageInfo pinfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            v = pinfo.versionName;
            Log.d("***version name***", v);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true without checking below API 23, or when context or permissions is null; an
        // empty array also yields true. Example: if CALL_PHONE alone is denied, the loop stops
        // there and returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0) {
                int permissionResult = grantResults[0];
            }
        }
    }

    // custom adapter
    class DetailAdapter extends BaseAdapter
    {
        Context ctx;
        LayoutInflater inflater;

        int j;
        /**
         * Icons and labels are matched by index, and both must stay in the same order as the
         * branches in onItemClick.
         */
        int icon_arr_con[] = {
                R.drawable.ic_home,
                R.drawable.ic_placeholder,
                R.drawable.menu_route_assignment,
                R.drawable.menu_logout,
        };

        String item_name_con[] = {
                "Dashboard",
                "Arrival(ETA)",
                "Departure(ETD)",
                "Logout",

        };

        DetailAdapter(Context c)
        {
            ctx = c;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount()
        {
            // The count comes from the icon array, so item_name_con must have at least as many
            // entries.
            return icon_arr_con.length;
        }

        @Override
        public Object getItem(int i)
        {
            // Returns the drawable resource id for the row, not its label.
            return icon_arr_con[i];
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int i, View vv, ViewGroup viewGroup)
        {
            j = i;
            // A recycled row view is reused as is, and only its text and icon are reset below.
            if (vv == null)
            {
                vv = inflater.inflate(R.layout.lay_drawer_item, null);
            }
            TextView txt_name = vv.findViewById(R.id.txtDrawer);
            ImageView img_icon = vv.findViewById(R.id.imgdrawer);

            txt_name.setText(item_name_con[i]);
            img_icon.setImageResource(icon_arr_con[i]);
            img_icon.setVisibility(View.VISIBLE);

            return vv;
        }
    }


    /**
     * label 4 adds CANCEL and LOGOUT, and label 0 adds OK. Any other value, such as the 5 used in
     * backToLogin, shows the title and message with no buttons.
     */
    void showDialogg(String msg, int label,String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_warning_orange_24dp);
        builder.setTitle(title);
        builder.setMessage(msg);

        if (label == 4) {
            // Neither CANCEL nor OK needs code, because an AlertDialog closes itself when any of
            // its buttons is pressed.
            builder.setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface d, int arg1) {
                }
            });

            // LOGOUT clears the MySharedPreference list and the logged-in flag in AppPreferences,
            // then opens the login screen; the "login_user_pass" values read in onCreate are not
            // cleared here.
            builder.setNegativeButton("LOGOUT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which)
                {
                    Intent intent = new Intent(DriverDashboardActivity.this, LoginActivity.class);
                    intent.putExtra("username", "us");
                    intent.putExtra("tag", "");
                    MySharedPreference  mySharedPreference = new MySharedPreference();
                    mySharedPreference.clearArrayList(DriverDashboardActivity.this);
                    appPrefs.setLoggedIn(false);
                    startActivity(intent);
                    finish();
                }
            });

        } else if (label == 0) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface d, int arg1) {
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the first back press; only when it is closed does backToLogin run.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            backToLogin();
        }
    }

    void backToLogin() {
        // The action depends on which fragment currently fills framelay.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.framelay);

        if (currentFragment instanceof FragmentDashboard) {
            // Label 5 gives the dialog no buttons, as the showDialogg comment notes.
            showDialogg("Do you want close app?",5,"Close");
            guide = "no";
        } else if (!(currentFragment instanceof RouteAssignmentFragment)
                && currentFragment instanceof VehicleStatusListFragment) {
            guide = "no";
            bundle.putString("guide", guide);
            // guide was set to "no" just above, so this test always passes and the replacement
            // always happens.
            if (!guide.equalsIgnoreCase("guide")) {
                fragmentDashboard = new FragmentDashboard();
                fragmentDashboard.setArguments(bundle);
                // The replacement is not added to the back stack, so a later back press comes
                // through this method again.
                ft = fm.beginTransaction().replace(R.id.framelay, fragmentDashboard);
                this.setTitle("Dashboard");
            }
            try {
                ft.commit();
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.START);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // The exit dialog finishes only this activity when the user answers "Yes"; "No"
                // just closes the dialog.
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Confirm Exit")
                        .setMessage("Are you sure you want to exit?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("No",null)
                        .show();
                // Returning true consumes the back key here, so this dialog handles it rather than
                // the default back path.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
