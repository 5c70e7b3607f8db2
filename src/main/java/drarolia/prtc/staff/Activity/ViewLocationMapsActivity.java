/*
 * Shows one vehicle's latest tracked position on a Google map. onCreate reads the registration
 * number from the launching intent, starts the asynchronous map load and, when online, a Retrofit
 * request for that vehicle. The response's first record is copied into a Marker model held in
 * markerslist. setmap draws it once both the map and the data exist, and whichever of onMapReady
 * or the network callback comes second triggers that draw. The share and directions buttons build
 * a maps URL from lati and longit, which only setmap assigns.
 */
package drarolia.prtc.staff.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.androidmapsextensions.MapView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import drarolia.prtc.staff.CheckConnection;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.model.Marker;
import drarolia.prtc.staff.response.MainResponse;
import drarolia.prtc.staff.response.VehTrack;
import drarolia.prtc.staff.webservice.ApiHolder;
import drarolia.prtc.staff.webservice.ServiceConnection;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements two OnMapReadyCallback interfaces, the Play services one and the maps-extensions one;
 * only the Play services overload does any work.
 */
public class ViewLocationMapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, com.androidmapsextensions.OnMapReadyCallback {

    /**
     * Stays null until onMapReady, so the network callback tests it to know whether the map can be
     * drawn yet.
     */
    private GoogleMap mMap;

    SupportMapFragment mapFragment;
    FloatingActionButton fabShare, fabDirections;
    /**
     * Marker rotation in degrees, parsed from the record's angle text; setmap sets it to 0 when
     * that text is not a number.
     */
    Float angle;
    /**
     * Apart from lati and longit, these are refilled from the selected Marker each time an info
     * window is built; lati and longit are set by setmap and read by both buttons.
     */
    String lati, longit, s_reg_no, speed, reg_no, last_update, name, depo_name,
            next_stop,vehi_type,next_distan,current_loc,route_name;
            String code;
    CheckConnection chk;
    MapView mapView;
    /**
     * Holds at most one entry, because each successful response clears it and adds a single
     * Marker; marker snippets store indexes into this list.
     */
    ArrayList<Marker> markerslist = new ArrayList<>();
    Integer intcodenum = 0;
    /**
     * Map markers added by setmap, cleared together with the map on each redraw.
     */
    ArrayList<com.google.android.gms.maps.model.Marker> mapMarkers = new ArrayList<>();
    /**
     * Replaced wholesale by the list in each successful response; only its first element is read.
     */
    ArrayList<VehTrack> trackList = new ArrayList<>();
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the map fragment and both floating buttons looked up below,
        // otherwise the later calls fail on null.
        setContentView(R.layout.view_track_activity);

        chk = new CheckConnection(ViewLocationMapsActivity.this);

        fabShare = findViewById(R.id.fab);
        fabDirections = findViewById(R.id.fabLocation);
        actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which closes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);


        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, possibly before or after the tracking
        // response.
        mapFragment.getMapAsync(this);

        try {
            // The reg_no extra is both the action bar title and the key sent to the server.
            s_reg_no = getIntent().getStringExtra("reg_no");
            name = getIntent().getStringExtra("name");
            code = getIntent().getStringExtra("code");
            actionBar.setTitle(s_reg_no);

            // Without a connection no request is made, so the map stays at the starting view of
            // onMapReady.
            if (chk.isConnected()) {
                trackData();
            } else {
                chk.showConnectionErrorDialog(1);
            }

    } catch (Exception ae) {
        // A failure anywhere in reading extras or starting the request is only logged; the buttons
        // are still wired below.
        ae.printStackTrace();
    }

        fabShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares a maps URL at zoom 15 centred on the last drawn position, e.g. lati "30.7"
            // and longit "76.8" give "...z=15&q=30.7,76.8".
            String geoUri = "http://maps.google.com/maps?z=15&q=" + lati + "," + longit;
            sendIntent.putExtra(Intent.EXTRA_TEXT, geoUri);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    });
        fabDirections.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?z=15&q=" + lati + "," + longit);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Restricting the intent to the Google Maps package means no other app can handle it.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }
    });
    }

    private void trackData() {

        // A Retrofit client is built for each request from the activity context.
        final ApiHolder apiHolder = ServiceConnection.getClient(ViewLocationMapsActivity.this).create(ApiHolder.class);

        Call<MainResponse> call = apiHolder.trackSingleVehicle(s_reg_no);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                try {
                    // Type 1 carries vehicle data and type 0 means not found; any other type is
                    // ignored, and a null body throws into the outer catch, which only logs.
                    if (response.body().getType() == 1) {

                        trackList = response.body().getVeh_detail();
                        try {
                            markerslist.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the first record is used; an empty list throws
                        // IndexOutOfBoundsException here, caught by the outer catch, so nothing is
                        // drawn and no message is shown.
                        int i = 0;
                        Marker d = new Marker();
                        // Appending "" turns the coordinates into text; setmap parses them back
                        // with Double.parseDouble.
                        d.setLati(trackList.get(i).getLat() + "");
                        d.setLongi(trackList.get(i).getLng() + "");
                        d.setSpeed(trackList.get(i).getSpeed());
                        d.setReg_no(trackList.get(i).getReg_no());
                        d.setLast_update(trackList.get(i).getLast_upt());
                            // Each optional field has its own try so a failure leaves just that
                            // field unset and the remaining fields still get copied.
                            try {
                                d.setDepo_name(trackList.get(i).getDepo_name());
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        try {
                            d.setNext_stop(trackList.get(i).getNext_stop());
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        try {
                            d.setAngle(trackList.get(i).getAngle());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            d.setVehi_type(trackList.get(i).getVeh_type());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            d.setRoute_name(trackList.get(i).getRoute_name());
                        } catch (Exception e) {
                            e.printStackTrace();
                            d.setRoute_name("");
                        }
                        // If reading the next-stop distance throws a NullPointerException, ".." is
                        // stored instead so the info window still shows something.
                        try {
                            d.setNext_distan(trackList.get(0).getNext_dist()+"");

                        }
                        catch (NullPointerException e){
                            Log.i("**next distance***",e.toString());
                            d.setNext_distan("..");
                        }
                        try {
                            // A NullPointerException here stores an empty location, which the info
                            // window treats as no current location.
                            d.setCurrent_loc(trackList.get(0).getCurrent_location());

                        }
                        catch (NullPointerException e){
                            Log.i("**current_loc***",e.toString());
                            d.setCurrent_loc("");
                        }

                        markerslist.add(d);

                        try {


                            // Runs on the network callback, which can arrive before onMapReady has
                            // assigned mMap; onMapReady then draws the vehicle.
                            if (mMap != null) setmap();
                        } catch (IndexOutOfBoundsException ne) {
                            // An index error while drawing clears the map and reports that there
                            // is nothing to show.
                            Log.i("******", ne.toString());
                            mMap.clear();
                            Toast.makeText(getApplicationContext(), "No Information to display", Toast.LENGTH_LONG).show();
                        } catch (Exception ae) {
                            ae.printStackTrace();
                            Log.i("******", ae.toString());
                            mMap.clear();
                            Toast.makeText(getApplicationContext(), "server busy", Toast.LENGTH_LONG).show();
                        }
                    } else if (response.body().getType() == 0) {
                        Toast.makeText(getApplicationContext(), "Vehicle not found.", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                // Network failures are only logged; the map keeps whatever it showed before.
                t.printStackTrace();

            }
        });

    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {

        // Returning false leaves the map's default marker-tap handling in place.
        return false;
    }


    /**
     * The maps-extensions callback does nothing; all map setup happens in the Play services
     * overload below.
     */
    @Override
    public void onMapReady(com.androidmapsextensions.GoogleMap googleMap) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigning mMap here is what lets a later network callback draw directly.
        mMap = googleMap;

        // Starting view before the vehicle's position arrives. setmap animates to the vehicle at
        // zoom 15, here when the position came first.
        LatLng markerlatlong = new LatLng(30, 75);

        mMap.moveCamera(CameraUpdateFactory.newLatLng(markerlatlong));
        // Covers the case where the tracking data arrived before the map was ready.
        if (!markerslist.isEmpty()) setmap();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void setmap() {

        // The camera target comes from the first entry, parsed from its stored coordinate text; a
        // non-numeric value throws NumberFormatException to the caller.
        Double latt = Double.parseDouble(markerslist.get(0).getLati());
        Double longi = Double.parseDouble(markerslist.get(0).getLongi());
        LatLng markerlatlong2 = new LatLng(latt, longi);
        try {

            // Clearing first means a repeated call leaves only the newest vehicle marker on the
            // map.
            mapMarkers.clear();
            mMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Draws the single entry at index 0, the only one markerslist holds.
        int i=0;
            // The marker's snippet holds its index in markerslist for the info window
            String position = String.valueOf(i);
            lati = markerslist.get(i).getLati();
            longit = markerslist.get(i).getLongi();


            Double latt2= Double.parseDouble(lati);
            Double longi2 = Double.parseDouble(longit);

            try{
                // An unparsable angle falls back to 0, drawing the bus icon unrotated.
                angle=Float.parseFloat(markerslist.get(i).getAngle());
            }
            catch(NumberFormatException e){
                angle=0F;
                e.printStackTrace();
            }

            LatLng markerlatlong = new LatLng(latt2, longi2);
            // The title is the plain text of the HTML, so the bold tags are dropped and it reads
            // "Route Name: " followed by the route.
            com.google.android.gms.maps.model.Marker m = mMap.addMarker(new MarkerOptions()
                    .position(markerlatlong)
                    .title(String.valueOf(Html.fromHtml("<b>Route Name: </b>"+markerslist.get(i).getRoute_name())))
                    .snippet(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_topview))
                    .rotation(angle));
            mapMarkers.add(m);


        // Zoom 15 with zero bearing and tilt gives a flat, north-up view centred on the vehicle.
        CameraPosition cameraPosition = CameraPosition.builder().target(markerlatlong2).zoom(15).bearing(0).tilt(0).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // The adapter is set again on each setmap call and replaces any earlier one.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
                // Returning null keeps the default window frame and fills it from getInfoContents.
                return null;
            }

            @Override
            public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
                Log.i("***marker id*****", marker.getSnippet());
                // The snippet set in setmap is turned back into the index of this marker's entry
                // in markerslist.
                int i=Integer.parseInt(marker.getSnippet());

                speed = markerslist.get(i).getSpeed();
                reg_no = markerslist.get(i).getReg_no();
                current_loc=markerslist.get(i).getCurrent_loc();
                last_update = markerslist.get(i).getLast_update();
                depo_name = markerslist.get(i).getDepo_name();
                next_stop=markerslist.get(i).getNext_stop();

                vehi_type=markerslist.get(i).getVehi_type();
                route_name=markerslist.get(i).getRoute_name();

                String distance=markerslist.get(i).getNext_distan();

                // The server sends 0 when no distance is known, kept as the double's text "0.0".
                // Any other value is shown with a unit suffix, e.g. "2.5" becomes "2.5Km away".
                if (distance.equals("0.0"))
                    next_distan="..";
                else
                    next_distan = markerslist.get(i).getNext_distan()+"Km away";


                View v = getLayoutInflater().inflate(R.layout.info_window_marker, null);
                TextView info = v.findViewById(R.id.info_text);
                try {
                    // An empty location omits the Current Loc line; a null location makes
                    // equalsIgnoreCase throw, and the catch below builds the same text without
                    // that line.
                    if (current_loc.equalsIgnoreCase("") || current_loc.equalsIgnoreCase(null)) {

                        info.setText(Html.fromHtml("<b>Route Name: </b>"+route_name+"<br> <b> Reg No: </b>"+reg_no+"<br><b>Bus Type: </b>"+ vehi_type + "<br/><b>Speed: </b>" + speed + " km/h" + "<br/><b>Next Stop: </b>" + next_stop + "<br><b>Distance: </b>" +  next_distan + "<br/><b>Last Updated: </b>" + last_update + ""));
                    }
                    else {
                        info.setText(Html.fromHtml("<b>Route Name: </b>"+route_name+"<br> <b> Reg No: </b>"+reg_no+ "<br><b>Bus Type: </b>"+vehi_type + "<br/><b>Speed: </b>" + speed + " km/h" + "<br/><b>Next Stop: </b>" + next_stop + "<br><b>Distance: </b>" + next_distan + "<br/><b>Last Updated: </b>" + last_update + "<br/><b>Current Loc: </b>" + current_loc + ""));
                    }
                }catch (Exception e){
                    // Fallback text identical to the no-location branch, used when the check above
                    // throws.
                    info.setText(Html.fromHtml("<b>Route Name: </b>"+route_name+"<br> <b> Reg No: </b>"+reg_no+ "<br><b>Bus Type: </b>"+vehi_type + "<br/><b>Speed: </b>" + speed + " km/h" + "<br/><b>Next Stop: </b>" + next_stop + "<br><b>Distance: </b>" + next_distan + "<br/><b>Last Updated: </b>" + last_update + ""));
                    e.printStackTrace();
                }
                // Logs the registration number of the marker whose window was just built.
                Log.i("****data***",reg_no);
                return v;

            }


        });


    }
}
