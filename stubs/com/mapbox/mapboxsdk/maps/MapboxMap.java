package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mapbox Maps SDK's MapboxMap: nothing is rendered; it keeps the markers added
 * and the camera position the app moves to, so a run can read what the map would show. A style
 * loads at once.
 */
public class MapboxMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final LocationComponent locationComponent = new LocationComponent();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);

    public void setStyle(String styleUri, Style.OnStyleLoaded callback) {
        callback.onStyleLoaded(new Style());
    }

    public void addMarker(MarkerOptions markerOptions) {
        markers.add(markerOptions);
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** Moves the camera at once, without animation. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }
}
