package com.mapbox.mapboxsdk.camera;

/**
 * Stand-in for the Mapbox Maps SDK's camera update: the position it moves the map to.
 */
public interface CameraUpdate {
    CameraPosition getCameraPosition();
}
