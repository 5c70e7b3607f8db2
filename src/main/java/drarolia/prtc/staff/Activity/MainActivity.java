/*
 * Splash screen that shows the installed version name, asks the server for the latest published
 * version and an update link, and then routes the user after a fixed delay. Routing is scheduled
 * only from the network callback, on both success and failure, so the screen stays up until the
 * request ends. The delayed runnable compares installed and server versions as floats: a newer
 * server version opens the update screen, otherwise a stored role tag picks a dashboard for a
 * logged-in user, or the login screen opens. The fields versname, portal_versname, appLink, tag
 * and back_pressed are shared by onCreate, the callback and the runnable.
 */
package drarolia.prtc.staff.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import drarolia.prtc.staff.AppPreferences;
import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Driver.DriverActivities.DriverDashboardActivity;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.admin.AdminMainActivity;
import drarolia.prtc.staff.response.VersionResponsePojo;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Created during activity construction on the main thread, so it uses the main looper and the
     * delayed routing runs on the UI thread.
     */
    Handler handler = new Handler();
     SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    AppPreferences appPrefs ;
      TextView version;
      RelativeLayout main_lay;
      String versname;
      /**
       * Latest version reported by the server; it stays 0 when the response has no version or the
       * call fails, so any installed version above 0 skips the update screen.
       */
      float portal_versname = 0;
      /**
       * Role tag read from the login_user_pass preferences in onCreate; when it was never saved it
       * is empty, which sends even a logged-in user to the login screen.
       */
      String tag = "";
      String appLink = "";
        /**
         * Becomes 1 in onBackPressed and is read by the delayed runnable before it opens anything.
         */
        int back_pressed=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appPrefs = new AppPreferences(getApplicationContext());
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        editor = sharedprefs.edit();
        tag  = sharedprefs.getString("tag","");
        version = findViewById(R.id.ver);
        main_lay = findViewById(R.id.main_layout);

            versname = getVersion();
            Log.i("***v***",versname);
            version.setText("Version "+versname);
            // Both branches start the same version request, so the provider flag does not change
            // the outcome here.
            if(appPrefs.getProviderInfo().equals("true")){
                getVersionApi();
            }else {
                getVersionApi();
            }

    }


    /**
     * Posts the routing decision to run after wait milliseconds; the runnable reads the fields
     * when it runs, so values set by the version callback before posting are seen.
     */
    public void changeActivity(int wait) {
        handler.postDelayed(() -> {
                    // Back during the splash has left the app: nothing more is opened.
                    if (back_pressed == 1) return;

                    // Example: installed "2.4" against server "2.5" gives 2.4 < 2.5, so the update
                    // screen opens with the server version and link; an equal or lower server
                    // value falls through to the login routing.
                    if(Float.parseFloat(versname) < portal_versname){
                        startActivity(new Intent(MainActivity.this,UpdateAppActivity.class).putExtra("version",portal_versname+"").putExtra("link",appLink));
                        finish();
                    }else {
                        // Tags are compared ignoring case: "o" opens the tracking dashboard, "d"
                        // the driver dashboard, "c" the conductor dashboard and "ad" the admin
                        // screen; any other tag falls back to login.
                        if (appPrefs.isLoggedIn()) {   // if user is already logged in
                            if (tag.equalsIgnoreCase("o")) {
                                Intent i = new Intent(MainActivity.this, MainDashboardTrackActivity.class);
                                startActivity(i);                          //  do not pass flags here
                                finish();
                            }else if(tag.equalsIgnoreCase("d")) {
                                Intent i = new Intent(MainActivity.this, DriverDashboardActivity.class);
                                startActivity(i);                          //  do not pass flags here
                                finish();
                            }else if(tag.equalsIgnoreCase("c")) {
                                Intent i = new Intent(MainActivity.this, ConductorDashboardActivity.class);
                                startActivity(i);                          //  do not pass flags here
                                finish();
                            }else if(tag.equalsIgnoreCase("ad")) {
                                Intent i = new Intent(MainActivity.this, AdminMainActivity.class);
                                startActivity(i);                          //  do not pass flags here
                                finish();
                            }else {
                                Intent i = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(i);                          //  do not pass flags here
                                finish();
                            }
                        }else {
                            Intent i = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(i);                          //  do not pass flags here
                            finish();
                        }
                    }


        }, wait);
    }

    /**
     * Reads the installed versionName from the package manager and returns "0.0" when the package
     * lookup throws.
     */
    public String getVersion(){
        String strVersionCode="0.0";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),0);
            strVersionCode = pinfo.versionName;
            Log.d("***version name***", strVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("***lol***",e.toString());
        }
        return strVersionCode;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back_pressed = 1;
    }

  /**
   * On a response, copies only the non-null version and link, then posts the routing after
   * 3000 ms. A null body or a failed call keeps version 0, so the routing is posted all the same.
   */
  private void getVersionApi() {
    ApiHolder apiHolder = ServiceConnection.getClient(this).create(ApiHolder.class);
    Call<VersionResponsePojo> call = apiHolder.getVersion();
    call.enqueue(
        new Callback<VersionResponsePojo>() {
          @Override
          public void onResponse(Call<VersionResponsePojo> call, Response<VersionResponsePojo> response) {
            try {
              if (response.body().getVersion() != null) {
                // A version string that is not a float throws here and is caught below, so appLink
                // is not read for that response and routing still follows.
                portal_versname = Float.parseFloat(response.body().getVersion());
              }

              if (response.body().getLink() != null) {
                appLink = response.body().getLink();
              }

            } catch (Exception e) {
              e.printStackTrace();
            }
            changeActivity(3000);
          }

          @Override
          public void onFailure(Call<VersionResponsePojo> call, Throwable t) {
            t.printStackTrace();
            changeActivity(3000);
          }
        });
  }
}
