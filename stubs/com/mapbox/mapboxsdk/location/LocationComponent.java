package com.mapbox.mapboxsdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the Mapbox Maps SDK's location component: it draws no puck, so enabling it and its
 * camera and render modes change nothing here; the last known location comes from the platform's
 * LocationManager.
 */
public class LocationComponent {
    private Context context;

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        context = options.context;
    }

    public void setLocationComponentEnabled(boolean enabled) {
    }

    public void setCameraMode(int cameraMode) {
    }

    public void setRenderMode(int renderMode) {
    }

    @SuppressLint("MissingPermission")
    public Location getLastKnownLocation() {
        // Reads only the GPS provider's last fix, which may be null.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
