/*
 * Fetches SOS alert records from the server and lists them, filtered by the depot id stored at
 * login or sent with an empty depot id when the user's tag is "ad". onCreate reads the login
 * values from the "login_user_pass" preferences and sets up the list. It then calls getSosDetails
 * only when CheckConnection reports a connection. The Retrofit callback fills the list, or shows
 * the empty-state text, a toast or a red snackbar. Up and Back both open the screen that matches
 * the tag and finish this one.
 */
package drarolia.prtc.staff.admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.Activity.MainDashboardTrackActivity;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.SOSDetail;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SOSDetailActivity extends AppCompatActivity {

    CheckConnection chk;
    SharedPreferences sharedprefs;
    SharedPreferences.Editor editor;
    String code, depo_id;
    String username;
    String tag;
    ProgressDialog mProgressBar;
    ProgressDialog pDialog;
    String user_id;
    String conductor = "";
    String title, alert_code;

    ArrayList<SOSDetail> sosDetails = new ArrayList<>();

    private SOSDetailAdapter sosDetailAdapter;
    RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    private TextView txtContentUnavailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sos_detail);

        // getStringExtra gives null for a missing extra rather than throwing, so the fallback
        // title applies only when reading the intent itself throws.
        try {
            title = getIntent().getStringExtra("type");
            alert_code = getIntent().getStringExtra("alert_code");
        } catch (Exception e) {
            title = "alert";
            e.printStackTrace();
        }

        // The result is used without a null check, so the activity's theme must provide an action
        // bar.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("SOS Alert Details");

        mProgressBar = new ProgressDialog(this);

        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        username = sharedprefs.getString("s_uuser", "");
        code = sharedprefs.getString("code", "");


        // A tag of "ad", in any case, sends an empty depot id. Any other tag, including the empty
        // default, sends the stored "depot_id".
        tag = sharedprefs.getString("tag", "");
        if (tag.equalsIgnoreCase("ad")) {
            depo_id = "";
        } else {
            depo_id = sharedprefs.getString("depot_id", "");
        }


        chk = new CheckConnection(this);
        // pDialog, not mProgressBar, is the dialog shown and hidden around the request.
        pDialog = K.createProgressDialog(this);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(SOSDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        txtContentUnavailable = findViewById(R.id.txt_content_unavailable);

        // Without a connection no request is made, and the list and empty-state text keep the
        // visibility set in the layout.
        if (chk.isConnected()) {

            getSosDetails();

        } else {
            chk.showConnectionErrorDialog(1);
        }

    }

    /**
     * Shows the progress dialog and enqueues the request asynchronously. Retrofit on Android
     * delivers the callbacks on the main thread, which is why they can touch views directly.
     */
    private void getSosDetails() {

        pDialog.show();

        ApiHolder apiHolder = ServiceConnection.getClient(SOSDetailActivity.this).create(ApiHolder.class);

        Call<MainResponse> call = apiHolder.sos_details(depo_id);

        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {

                try {

                    // Type 1 takes the success path. A null body makes getType throw, and the
                    // outer catch then hides the dialog and shows "No data".
                    if (response.body().getType() == 1) {
                        try {

                            txtContentUnavailable.setVisibility(View.GONE);

                            // Each successful response replaces the whole list and installs a new
                            // adapter, rather than updating the old one.
                            sosDetails = response.body().getSosDetails();

                            sosDetailAdapter = new SOSDetailAdapter(this, sosDetails);
                            recyclerView.setAdapter(sosDetailAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            pDialog.hide();


                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    } else {

                        // For any other type the empty-state text is shown, and the list's
                        // visibility is left as it was.
                        pDialog.hide();
                        txtContentUnavailable.setVisibility(View.VISIBLE);

                    }

                } catch (Exception e) {
                    // Any exception from handling the response ends here. The toast call is
                    // wrapped so that a failure to show it cannot escape the callback.
                    e.printStackTrace();
                    pDialog.hide();
                    try {
                        Toast.makeText(SOSDetailActivity.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {

                // onFailure runs when the call fails, for example on a network error or a timeout.
                // The dialog is hidden first so it never stays up.
                pDialog.hide();
                t.printStackTrace();

                try {
                    // The snackbar is anchored to the focused view. Any exception while building
                    // or styling it falls back to a toast with the same text.
                    TSnackbar snackbar = TSnackbar
                            .make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);

                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    // The message view is found by R.id.snackbar_text and recolored, giving white
                    // text on a red bar.
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(SOSDetailActivity.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up opens the home screen for the tag and finishes this activity, so this screen
                // does not stay on the back stack. The method still returns super's result.
                if (tag.equalsIgnoreCase("ad")) {
                    intent = new Intent(SOSDetailActivity.this, AdminMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent = new Intent(SOSDetailActivity.this, MainDashboardTrackActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Back does not call super. It replaces the default finish with opening the dashboard for the
     * tag, as Up does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = null;
        if (tag.equalsIgnoreCase("ad")) {
            intent = new Intent(SOSDetailActivity.this, AdminMainActivity.class);
            startActivity(intent);
            finish();
        } else {
            intent = new Intent(SOSDetailActivity.this, MainDashboardTrackActivity.class);
            startActivity(intent);
            finish();
        }

    }





}
