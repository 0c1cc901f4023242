package com.mapbox.mapboxsdk.geometry;

/**
 * Stand-in for the Mapbox Maps SDK's coordinate: a latitude and a longitude in degrees.
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    /**
     * No range check here, where the SDK rejects latitudes beyond ±90.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
