/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), whose renderer lives in Google
 * Play services on a device and is not had here. Only the members the app calls; the map keeps its
 * markers and camera so that the screens and the tests can read them, and draws nothing.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public float getRotation() {
        return options.rotation;
    }

    public void showInfoWindow() {
        map.openInfoWindow(this);
    }
}
