/*
 * Shows the buses near the device on a Google map. onCreateView inflates the layout and asks the
 * child map fragment for its map; when onMapReady gets it, the fragment reads the last known
 * position, centres the camera there at zoom 13 and, if a connection is up, calls getNearby.
 * getNearby sends that position and RANGE to the web service. On a type 1 answer it replaces every
 * marker with one per returned vehicle, using TrackMapsActivity.addBusMarker. The progress dialog
 * opened before the call is dismissed on success and on failure alike.
 */
package drarolia.prtc.staff.admin.adminfragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import drarolia.prtc.staff.Activity.TrackMapsActivity;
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
 * The tracking officer's home screen: the buses within RANGE km of the device's last known
 * position, as markers titled with their reg no, with their route as the snippet.
 */
public class NearByBusesFragment extends Fragment implements OnMapReadyCallback {

    /** The search radius sent to the service, in km. */
    static final String RANGE = "10";

    View rootView;
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    CheckConnection chk;
    ProgressDialog pDialog;
    ArrayList<VehTrack> trackList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold a SupportMapFragment with id map; without it findFragmentById
        // returns null and the next line throws.
        rootView = inflater.inflate(R.layout.fragment_near_by_buses, container, false);
        chk = new CheckConnection(getActivity());
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and mMap stays null until then.
        mapFragment.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Location location = lastKnownLocation();
        // Without a position there is no camera move and no request, so the map keeps its default
        // view and shows no markers.
        if (location == null) {
            Toast.makeText(getActivity(), "Your location is not available", Toast.LENGTH_LONG).show();
            return;
        }
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13));
        // The request is skipped when offline, so neither a progress dialog nor markers appear in
        // that case.
        if (chk.isConnected()) {
            getNearby(location);
        } else {
            chk.showConnectionErrorDialog(1);
        }
    }

    /**
     * The position the device last had from GPS, else from the network; null when it has none or
     * the location permission (asked for by the host activity) is not granted.
     */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS comes first, and the network provider is asked only when GPS has no fix.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void getNearby(Location location) {
        // The dialog is opened here and closed by the finally block in onResponse or by onFailure,
        // so each of the two outcomes closes it once.
        pDialog = K.createProgressDialog(getContext());
        ApiHolder apiHolder = ServiceConnection.getClient(getActivity()).create(ApiHolder.class);
        // Coordinates go as decimal strings, e.g. latitude 30.34 is sent as "30.34", next to the
        // radius "10".
        Call<MainResponse> call = apiHolder.nearby_trackVehicle(String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), RANGE);
        call.enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                // A reply without a body makes response.body() return null and getType throw. The
                // catch keeps that inside the callback, and finally still closes the dialog.
                try {
                    if (response.body().getType() == 1) {
                        trackList = response.body().getVeh_track_detail();
                        // Old markers are cleared before the new set is drawn, so repeated answers
                        // don't pile markers on top of each other.
                        mMap.clear();
                        for (int i = 0; i < trackList.size(); i++) {
                            TrackMapsActivity.addBusMarker(mMap, trackList.get(i), trackList.get(i).getRoute_name());
                        }
                    } else {
                        // Any type other than 1 leaves the current markers as they are.
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_LONG).show();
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
                    // The snackbar hangs on rootView. If building or showing it throws, a plain
                    // toast with the same text is tried instead, and a failure of that is only
                    // logged.
                    TSnackbar snackbar = TSnackbar.make(rootView, "Server Response Timeout, Try Again!",
                            TSnackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(Color.RED);
                    // snackbar_text is the snackbar's own message view, turned white to stand out
                    // on the red background.
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } catch (Exception ex) {
                    try {
                        Toast.makeText(getActivity(), "Server Response Timeout, Try Again!", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
