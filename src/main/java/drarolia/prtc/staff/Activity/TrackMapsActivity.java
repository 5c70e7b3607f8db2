/*
 * Shows bus positions on a Google map. onCreate reads the saved username and an optional
 * registration number. The map's async callback then sets the camera and, when the device is
 * online, requests tracking data for that username and number. A type-1 reply replaces trackList,
 * and setmap draws one rotated bus marker per entry. Its info-window adapter finds each marker's
 * bus through the list index stored in the marker's snippet. addBusMarker is public and static and
 * uses no instance state.
 */
package drarolia.prtc.staff.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.K;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.VehTrack;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live map: the latest positions of the logged-in officer's depot buses, or of the one bus
 * the "reg_no" extra names, as markers with the bus's details in the info window.
 */
public class TrackMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * mMap stays null until onMapReady. Data is requested only from there, so setmap always has a
     * map to draw on.
     */
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    String s_reg_no, username;
    CheckConnection chk;
    ProgressDialog pDialog;
    SharedPreferences sharedprefs;
    /**
     * Each reply replaces this list, and marker snippets are indexes into whichever list is
     * current.
     */
    ArrayList<VehTrack> trackList = new ArrayList<>();
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_maps);

        chk = new CheckConnection(TrackMapsActivity.this);
        sharedprefs = getSharedPreferences("login_user_pass", Context.MODE_PRIVATE);
        // The username is empty when no login is saved, and it is sent as it is.
        username = sharedprefs.getString("s_uuser", "");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // An empty or missing reg_no (the drawers) asks for all the depot's buses.
        s_reg_no = getIntent().getStringExtra("reg_no");
        if (s_reg_no == null) {
            s_reg_no = "";
        }
        // When no single bus is named, the default title stays.
        if (!s_reg_no.equals("")) {
            actionBar.setTitle(s_reg_no);
        }

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs once the map is ready, and only then does the screen request its data.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The camera starts at latitude 30, longitude 75 with the default zoom until setmap moves
        // it.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30, 75)));
        // The request is sent once the map is there to draw on.
        if (chk.isConnected()) {
            trackData();
        } else {
            // Type 1 reports that the screen's data could not load; no retry follows.
            chk.showConnectionErrorDialog(1);
        }
    }

    private void trackData() {
        pDialog = K.createProgressDialog(TrackMapsActivity.this);
        ApiHolder apiHolder = ServiceConnection.getClient(TrackMapsActivity.this).create(ApiHolder.class);
        Call<MainResponse> call = apiHolder.trackVehicle(username, s_reg_no);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // A null body throws at getType and lands in the catch, which only logs it. The
                // finally block dismisses the dialog on every path.
                try {
                    if (response.body().getType() == 1) {
                        trackList = response.body().getVeh_track_detail();
                        setmap();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Record Found", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                t.printStackTrace();
                pDialog.dismiss();
                try {
                    // The red top snackbar is attached to the content view; if building or showing
                    // it throws, a toast is shown instead.
                    TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), "Server Response Timeout, Try Again!",
                            TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * One marker per bus, rotated by its heading; the marker's snippet is its index in trackList,
     * which the info window reads back. The camera goes to the first bus, closer for a single one.
     */
    void setmap() {
        // Old markers are removed first, so a reply never adds to the previous set.
        mMap.clear();
        for (int i = 0; i < trackList.size(); i++) {
            // The snippet maps each marker back to its row; for example, the third bus gets "2",
            // which is trackList.get(2).
            addBusMarker(mMap, trackList.get(i), String.valueOf(i));
        }
        // Only the first bus sets the camera. With three buses it zooms to 10 on bus 0; with just
        // one it zooms to 15.
        LatLng first = new LatLng(trackList.get(0).getLat(), trackList.get(0).getLng());
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(first, trackList.size() == 1 ? 15 : 10));

        // getInfoWindow returns null, so the map keeps its default bubble and getInfoContents
        // supplies only the inner view.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The snippet set in the loop above is parsed back into the list index.
                VehTrack t = trackList.get(Integer.parseInt(marker.getSnippet()));
                // A next distance of 0 means none is known.
                String distance = t.getNext_dist() == 0 ? ".." : t.getNext_dist() + "Km away";
                // The current-location line is added only when the value is neither null nor
                // empty.
                String current = t.getCurrent_location() == null || t.getCurrent_location().equals("") ? ""
                        : "<br/><b>Current Loc: </b>" + t.getCurrent_location();
                View v = getLayoutInflater().inflate(R.layout.info_window_marker, null);
                TextView info = v.findViewById(R.id.info_text);
                // Html.fromHtml turns the <b> and <br> tags into bold text and line breaks inside
                // the single TextView.
                info.setText(Html.fromHtml("<b>Route Name: </b>" + t.getRoute_name() + "<br> <b> Reg No: </b>" + t.getReg_no()
                        + "<br><b>Bus Type: </b>" + t.getVeh_type() + "<br/><b>Speed: </b>" + t.getSpeed() + " km/h"
                        + "<br/><b>Next Stop: </b>" + t.getNext_stop() + "<br><b>Distance: </b>" + distance
                        + "<br/><b>Last Updated: </b>" + t.getLast_upt() + current));
                return v;
            }
        });
    }

    /** A bus's marker, titled with its reg no and turned to its heading (0 when that isn't a number). */
    public static void addBusMarker(GoogleMap map, VehTrack bus, String snippet) {
        float angle;
        try {
            // The angle arrives as a string. A null or non-numeric value throws here, is caught,
            // and leaves the icon unrotated.
            angle = Float.parseFloat(bus.getAngle());
        } catch (Exception e) {
            angle = 0F;
        }
        // Every bus uses the same bus_topview drawable; only the rotation differs.
        map.addMarker(new MarkerOptions()
                .position(new LatLng(bus.getLat(), bus.getLng()))
                .title(bus.getReg_no())
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_topview))
                .rotation(angle));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the call still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
