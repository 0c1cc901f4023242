package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for the Mapbox Maps SDK's callback: MapView hands its map to it.
 */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
