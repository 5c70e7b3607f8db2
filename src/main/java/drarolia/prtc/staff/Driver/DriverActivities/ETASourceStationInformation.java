/*
 * Shows the buses expected at one stop. The stop's id and name arrive as intent extras. getEtaList
 * fetches the entries through the Retrofit service and hands them to the list adapter. Tapping a
 * row opens a detail screen for that bus and route. onCreate attaches the adapter to etalist
 * before any response arrives, so the callback only needs to refresh it. The home button and the
 * empty-result dialog go back to station selection, and so does back when the caller passed
 * CLASSNAME "eta".
 */
package drarolia.prtc.staff.Driver.DriverActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;

import drarolia.prtc.staff.Base64;
import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.adapter.StationAdapter;
import drarolia.prtc.staff.model.Marker;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.Station;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ETASourceStationInformation extends AppCompatActivity {

    ListView listView;
    String url = Marker.Url.eta_source_station_info;

    Context context;

    TextView textView,textView_adv;
    ArrayList<String> name = new ArrayList<>();
    Station station = new Station();

    CheckConnection chk;
    ProgressDialog progressDialog;
    String bus_id,route_id,adv_Text = "";
    StringBuilder imgbuilder = new StringBuilder();

    ImageView imageView;
    StationAdapter adapters;
    /**
     * Replaced by the list in each successful response. The click handler reads rows from this
     * field, so it must refer to the same list the adapter was last given.
     */
    ArrayList<Station> etalist=new ArrayList<>();
    /**
     * Filled from the CLASSNAME, ST_ID and ST_NAME intent extras in onCreate. st_id is sent with
     * the request, and st_name is the header and appears in the empty-result dialog title.
     */
    String intentvalue="", st_id="", st_name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eta_businformation);
        intentvalue=getIntent().getStringExtra("CLASSNAME");
        st_id=getIntent().getStringExtra("ST_ID");
        st_name=getIntent().getStringExtra("ST_NAME");

        listView = findViewById(R.id.eta_route_list);
        textView = findViewById(R.id.eta_route_info);
        textView_adv = findViewById(R.id.eta_adv_text);
        imageView = findViewById(R.id.eta_adv_logo);

        textView_adv.setSelected(true);
        textView.setText(st_name);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Estimated Time of Arrival");

        chk = new CheckConnection(this);

        // The adapter starts over the still-empty etalist and is attached below; a later response
        // pushes its own list through setStation.
        adapters = new StationAdapter(this,etalist );
        // With no connection nothing is fetched, and the list stays empty until the user taps
        // refresh.
        if (chk.isConnected()) {
           getEtaList();
        } else {
            chk.showConnectionErrorDialog(1);
        }
        listView.setAdapter(adapters);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {

                // Position i indexes etalist. This matches the adapter rows because setStation
                // receives the same list object that etalist now refers to.
                bus_id=etalist.get(i).getBus_id();
                route_id=etalist.get(i).getRoute_id();

                // Copies the tapped entry's bus id, route id, route name, registration and start
                // value into extras for the detail screen.
                Intent intent = new Intent(ETASourceStationInformation.this, ActivityEtaStopsDetailList.class);

                intent.putExtra("bus_id", bus_id);
                intent.putExtra("route_id", route_id);
                intent.putExtra("route_name", etalist.get(i).getRoute());
                intent.putExtra("reg_no", etalist.get(i).getBus());
                intent.putExtra("s_start", etalist.get(i).getS_start());
                startActivity(intent);


            }
        });



    }
    @Override
    public void onBackPressed() {

            // Back only leaves when the caller passed CLASSNAME "eta". It then starts station
            // selection and finishes this screen so it does not stay on the stack.
            if (intentvalue.equals("eta")){
                Intent intent = new Intent(this, ETASelectStation.class);
                startActivity(intent);
                finish();
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow starts station selection as a new activity and finishes this
        // one, rather than popping the back stack.
        if (id == android.R.id.home) {


            Intent intent = new Intent(this,ETASelectStation.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.action_refresh) {
            // Refresh repeats the same request for st_id, and each run creates and shows a new
            // progress dialog.
            if (chk.isConnected()) {
                getEtaList();
            } else {
                chk.showConnectionErrorDialog(1);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be cancelled. With label 0 its only button leads back to station selection;
     * other label values add no button.
     */
    void showDialog(String msg, final int label,String title) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.ic_warning_black_24dp);
        builder.setCancelable(false);
        builder.setTitle(title);


        if (label == 0) {
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            Intent intent = new Intent(ETASourceStationInformation.this,ETASelectStation.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a non-cancellable progress dialog, then enqueues the selectEta request. Retrofit on
     * Android delivers the callback on the main thread, so the views are updated directly there.
     * Both callbacks dismiss the dialog.
     */
    public void getEtaList() {

        try {
            progressDialog = new ProgressDialog(ETASourceStationInformation.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiHolder apiHolder = ServiceConnection.getClient(ETASourceStationInformation.this).create(ApiHolder.class);
        // Sends the fixed string "prtc" together with the stop id taken from the extras.
        Call<MainResponse> call = apiHolder.selectEta("prtc", st_id);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(@NonNull Call<MainResponse> call, @NonNull Response<MainResponse> response) {

                try {
                    // Type 1 carries a list and type 0 means no information. Any other type
                    // changes nothing except dismissing the progress dialog. A null body throws
                    // here and ends in the "No data" toast below.
                    if (response.body().getType()== 1) {
                        etalist = response.body().getEta();

                        // An empty list under type 1 is handled like type 0: a dialog that cannot
                        // be cancelled, whose OK returns to station selection.
                        if (etalist.size()==0) {
                            showDialog("No Information is available correspond to this station.", 0, "No Information available for this '" + st_name +"' stop!");
                        } else {
                            Log.i("", "the size of etd_list is " + etalist.size());
                            Log.i("", "the size of etd_list is " + etalist.size());
                            textView_adv.setText(adv_Text);
                            // imgbuilder holds Base64 text for the logo. When it is empty the
                            // image view is hidden; otherwise the text is trimmed, decoded to
                            // bytes, turned into a bitmap and shown.
                            if (imgbuilder.toString().equals("")) {
                                imageView.setVisibility(View.GONE);
                            } else {
                                try {
                                    byte[] decodedString = Base64.decode(imgbuilder.toString().trim());
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    imageView.setImageBitmap(decodedByte);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Gives the adapter the new list; etalist refers to the same object,
                            // so click positions stay aligned.
                            adapters.setStation(etalist); // Refresh listView

                        }
                    }
                  else if (response.body().getType()==  0) {
                        showDialog("No Information is available correspond to this station.", 0,  "No Information available for this '" + st_name +"' stop!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(ETASourceStationInformation.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Runs after every branch of onResponse, so the progress dialog, which cannot be
                // cancelled, is always closed.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Builds a red snackbar with white text anchored on the focused view; if any
                    // step throws, the same message is shown as a toast instead.
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(ETASourceStationInformation.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
