package com.mapbox.mapboxsdk.camera;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * Stand-in for the Mapbox Maps SDK's camera updates, on the Web Mercator map the SDK draws, whose
 * whole world is 512 pixels wide at zoom 0. Nothing is drawn here, so the map is taken to fill the
 * screen.
 */
public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return () -> new CameraPosition(latLng, zoom);
    }

    /** Centres the bounds and takes the highest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return () -> {
            DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
            double width = (bounds.getLonEast() - bounds.getLonWest()) / 360;
            double height = (mercatorY(bounds.getLatSouth()) - mercatorY(bounds.getLatNorth())) / (2 * Math.PI);
            double scale = Math.min((screen.widthPixels - 2 * padding) / width, (screen.heightPixels - 2 * padding) / height) / 512;
            return new CameraPosition(bounds.getCenter(), Math.log(scale) / Math.log(2));
        };
    }

    private static double mercatorY(double latitude) {
        return -Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
