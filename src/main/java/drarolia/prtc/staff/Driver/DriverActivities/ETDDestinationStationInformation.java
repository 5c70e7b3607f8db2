/*
 * Lists departures for a trip between a source and a destination station. The two station ids and
 * names, vehicle type and time interval arrive as intent extras. getEtdList sends them through the
 * selectEtd Retrofit call, and the result fills the list through EDTStationAdapter. The header
 * shows a route name built from the two station names, which also appears in the empty-result
 * dialog. Back, the home button and the empty-result dialog's OK all reopen source selection and
 * finish this screen.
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
import drarolia.prtc.staff.adapter.EDTStationAdapter;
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

public class ETDDestinationStationInformation extends AppCompatActivity {

    ListView listView;
    String url = Marker.Url.edt_destin_station_info;

    Context context;

    TextView textView,textView_adv;
    ArrayList<String> name = new ArrayList<>();
    Station station = new Station();

    CheckConnection chk;
    ProgressDialog progressDialog;
    /**
     * Filled from intent extras in onCreate. route_name is derived, for example source "A" and
     * destination "B" give "A - B".
     */
    String route_name,source_id,destination_id,source_name,destination_name,vehicle_type,time_interval;

    ImageView imageView;
    EDTStationAdapter adapters;
    /**
     * Replaced by the list from each successful response and then handed to the adapter.
     */
    ArrayList<Station> etd_list=new ArrayList<>();
    String adv_Text = "";
    StringBuilder imgbuilder = new StringBuilder();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etd_businformation);

        listView = findViewById(R.id.etd_route_list);
        textView = findViewById(R.id.etd_route_info);
        textView_adv = findViewById(R.id.adv_text);
        imageView = findViewById(R.id.adv_logo);

        source_id=getIntent().getStringExtra("SOURCE_ID");
        destination_id=getIntent().getStringExtra("DESTINATION_ID");
        source_name=getIntent().getStringExtra("SOURCE_NAME");
        destination_name=getIntent().getStringExtra("DESTINATION_NAME");
        vehicle_type=getIntent().getStringExtra("TYPE");
        time_interval=getIntent().getStringExtra("TIME");
        // Builds the header text from the two names, with " - " between them.
        route_name=source_name+ " - "+destination_name;

        textView.setText(route_name);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Estimated Time of Departure");

        chk = new CheckConnection(this);

        Log.i("","------------------------------------------");

        Log.i("","------------------------------------------");
        textView_adv.setSelected(true);
        // The adapter starts over the still-empty etd_list; the response callback later swaps in
        // the fetched list.
        adapters = new EDTStationAdapter(this,etd_list );
        // With no connection nothing is fetched, and the list stays empty until refresh is tapped.
        if (chk.isConnected()) {
           getEtdList();
        } else {
            chk.showConnectionErrorDialog(1);
        }

        listView.setAdapter(adapters);

    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this,ETDSelectSourceStation.class);
        startActivity(intent);
        finish();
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

        // The up arrow behaves like back: it opens source selection as a new activity and finishes
        // this one.
        if (id == android.R.id.home) {

            Intent intent = new Intent(this,ETDSelectSourceStation.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.action_refresh) {
            // Refresh repeats the request with the same extras and shows a fresh progress dialog.
            if (chk.isConnected()) {
                getEtdList();
            } else {
                chk.showConnectionErrorDialog(1);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be cancelled. Only label 0 adds a button, which returns to source
     * selection.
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

                            Intent intent = new Intent(ETDDestinationStationInformation.this,ETDSelectSourceStation.class);
                            startActivity(intent);
                            finish();

                        }
                    });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a non-cancellable progress dialog, then enqueues selectEtd. Both callbacks run on the
     * main thread and dismiss the dialog.
     */
    public void getEtdList() {

        try {
            progressDialog = new ProgressDialog(ETDDestinationStationInformation.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiHolder apiHolder = ServiceConnection.getClient(ETDDestinationStationInformation.this).create(ApiHolder.class);
        // Sends the fixed string "prtc" with the source and destination ids, vehicle type and time
        // interval, all unchanged from the extras.
        Call<MainResponse> call = apiHolder.selectEtd("prtc", source_id,destination_id,vehicle_type,time_interval);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(@NonNull Call<MainResponse> call, @NonNull Response<MainResponse> response) {

                try {
                    // Type 1 carries a list and type 0 means no information; other types only
                    // dismiss the progress dialog. A null body throws and ends in the "No data"
                    // toast.
                    if (response.body().getType()== 1) {


                        etd_list = response.body().getEtd();

                        // An empty list under type 1 shows the same dialog that cannot be
                        // cancelled as type 0, titled with route_name.
                        if (etd_list.size()==0) {
                            showDialog("No information is available correspond to this station.", 0, "No Information available for this '" + route_name +"' Route!");
                        } else {
                            Log.i("", "the size of etd_list is " + etd_list.size());
                            textView_adv.setText(adv_Text);
                            // An empty imgbuilder hides the logo. Otherwise its trimmed Base64
                            // text is decoded to a bitmap and shown, and a decoding error is only
                            // logged.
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


                            // Pushes the fetched list into the adapter, which redraws the rows.
                            adapters.setStation(etd_list); // Refresh listView

                        }
                    }
                    else if (response.body().getType()== 0) {
                        showDialog("No information is available correspond to this station.", 0, "No Information available for this '" + route_name +"' Route!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(ETDDestinationStationInformation.this, "No data", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Runs on every onResponse path so the progress dialog is always closed.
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
                    // Shows a red top snackbar with white text; if building or showing it throws,
                    // the same message falls back to a toast.
                    TSnackbar snackbar = TSnackbar.make(getCurrentFocus(), "Server Response Timeout, Try Again!", TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception e) {
                    try {
                        Toast.makeText(ETDDestinationStationInformation.this, "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
