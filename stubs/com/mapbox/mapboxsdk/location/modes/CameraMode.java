package com.mapbox.mapboxsdk.location.modes;

/**
 * Stand-in for the Mapbox Maps SDK's camera modes of the location component.
 */
public final class CameraMode {
    public static final int TRACKING = 1;
}
