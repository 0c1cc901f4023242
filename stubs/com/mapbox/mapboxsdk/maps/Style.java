package com.mapbox.mapboxsdk.maps;

/**
 * Stand-in for the Mapbox Maps SDK's map style: nothing is drawn here, so a style has no content.
 */
public class Style {
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
