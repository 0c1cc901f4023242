package com.mapbox.mapboxsdk.location.modes;

/**
 * Stand-in for the Mapbox Maps SDK's render modes of the location component.
 */
public final class RenderMode {
    public static final int COMPASS = 1;
}
