/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose renderer lives in Google
 * Play services on a device and is not had here. Only the members the app calls; the map keeps its
 * markers and camera so that the screens and the tests can read them, and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition current);
}
