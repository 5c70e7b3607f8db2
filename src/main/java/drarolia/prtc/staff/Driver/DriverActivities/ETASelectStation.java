/*
 * Lets a driver or conductor choose a stop and then opens ETASourceStationInformation for it in
 * "eta" mode. addSourceStation fetches the stop list once, using a fixed username, into
 * stopsDetails. Tapping the stop field opens SourceDialog on that list, and the chosen stop's name
 * comes back through onSourceChange. Submit maps the name back to its id. Back and Up lead to the
 * driver or conductor dashboard, chosen by the "tag" value in the saved login preferences.
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.Conductor.ConductorActivities.ConductorDashboardActivity;
import drarolia.prtc.staff.Dialog.SourceDialog;
import drarolia.prtc.staff.Listener.SourceListener;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.LoadVehicleData;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.StopsDetails;
import drarolia.prtc.staff.response.VehicleType;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ETASelectStation extends AppCompatActivity implements SourceListener
{
    String tag, user_id, depo_id, username, code;
    private Spinner sourcestation, destinations;
    private Button btnSubmit;
    ProgressDialog progressDialog;
    ArrayAdapter<String> stopsAdp;
    ArrayList<StopsDetails> stopsDetails = new ArrayList<>();
    ArrayList<String> arr_stops = new ArrayList<>();
    SharedPreferences.Editor editor;
    SharedPreferences sharedprefs;
    EditText et_source;
    private SourceDialog sourceDialog;
    ImageView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eta_select_station);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Arrival (ETA)");

        // The stop request always sends this fixed string, not the logged-in user's name.
        username = "prtc";

        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        user_id = sharedprefs.getString("id", "");
        depo_id = sharedprefs.getString("depot_id", "");
        code = sharedprefs.getString("code", "");
        // Only "D" and "C" are acted on by the back and Up handlers below.
        tag = sharedprefs.getString("tag", "");

        et_source = findViewById(R.id.et_source);

        submit = findViewById(R.id.submit);
        // The activity is both the dialog's context and its SourceListener, so a pick comes back
        // to onSourceChange.
        sourceDialog = new SourceDialog(this, this);

        addSourceStation();
        addListenerOnButton();

        et_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the stop request succeeds, stopsDetails is the empty list set at field
                // creation, and the dialog is given that list.
                sourceDialog.show(stopsDetails);
            }
        });
    }

    public void addSourceStation()
    {
        try
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ApiHolder apiHolder = ServiceConnection.getClient(ETASelectStation.this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.getStops_eta(username);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response)
            {
                try
                {
                    // A non-success response has a null body, so this line throws; the catch then
                    // shows "No data". A type other than 1 leaves stopsDetails unchanged.
                    if (response.body().getType() == 1)
                    {
                        stopsDetails = response.body().getStop_details();
                        try
                        {
                            progressDialog.hide();
                        }
                        catch (NullPointerException npe)
                        {
                            npe.printStackTrace();
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    try
                    {
                        Toast.makeText(ETASelectStation.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
                try
                {
                    // Runs on every response, whatever the result above, so the loading dialog
                    // cannot stay on screen.
                    progressDialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();

                try
                {
                    progressDialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // If the top snackbar cannot be built or shown, for example when no view has
                    // focus, the catch shows the same message as a Toast.
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                catch (Exception e)
                {
                    try
                    {
                        Toast.makeText(ETASelectStation.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // With any tag other than "D" or "C", back does nothing, because the superclass method is
        // not called.
        if (tag.equalsIgnoreCase("D"))
        {
            Intent intent = new Intent(this, DriverDashboardActivity.class);
            startActivity(intent);
            finish();
        }
        else if (tag.equalsIgnoreCase("C"))
        {
            Intent intent = new Intent(this, ConductorDashboardActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (tag.equalsIgnoreCase("D")) {
                    // app icon in action bar clicked; goto parent activity.
                    Intent intent = new Intent(this, DriverDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else if (tag.equalsIgnoreCase("C")) {
                    // app icon in action bar clicked; goto parent activity.
                    Intent intent = new Intent(this, ConductorDashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
        }
        // Up is handled above and then still passed to the superclass; other items go only to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    //---------------------------------------Event Listner of Button----------------------------------------------------
    public void addListenerOnButton()
    {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String st_name = et_source.getText().toString();
                // The id is looked up before the check, and is an empty string when the text
                // matches no loaded stop.
                final String st_id = getId(st_name);

                // The literal "Select Source" is the one text treated as no selection; any other
                // text, even one that matches no stop, goes on with the empty id.
                if (st_name.equalsIgnoreCase("Select Source"))
                {
                    Toast.makeText(ETASelectStation.this, "Please Select Stop", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent=new Intent(ETASelectStation.this,ETASourceStationInformation.class);
                    intent.putExtra("CLASSNAME","eta");
                    intent.putExtra("ST_ID",st_id);
                    intent.putExtra("ST_NAME",st_name);
                    startActivity(intent);
                    // The ETA screen is finished after the new screen starts.
                    finish();
                }
            }
        });
    }

    String getId(String str){
        for (int i = 0; i < stopsDetails.size(); i++) {
            // The match ignores case, and the first stop with that name wins, so stops with the
            // same name all resolve to the earliest id.
            if (stopsDetails.get(i).getName().equalsIgnoreCase(str)) {
                return stopsDetails.get(i).getId();
            }
        }
        return "";
    }

    @Override
    public void onSourceChange(StopsDetails stopsDetails) {
        et_source.setText(stopsDetails.getName());
    }

    /**
     * Left empty; this screen picks only a source stop, not a destination or vehicle.
     */
    @Override
    public void onDestinationChange(StopsDetails stopsDetails) {

    }

    @Override
    public void sourceResponse(MainResponse mainResponse) {
        // When no stops are loaded yet, the dialog's list is adopted without opening the dialog;
        // otherwise the already loaded list is shown.
        if (stopsDetails.isEmpty()) {
            stopsDetails = mainResponse.getStop_details();
        } else {
            sourceDialog.show(stopsDetails);
        }
    }

    @Override
    public void destinationResponse(MainResponse mainResponse) {

    }

    @Override
    public void onVehicleChange(VehicleType vehicleType) {

    }

    @Override
    public void onVehicleResponse(LoadVehicleData vehicleData) {

    }
}
