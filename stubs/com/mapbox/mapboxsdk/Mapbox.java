package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for the Mapbox Maps SDK's entry point (the real SDK renders with native code, which
 * cannot run here): it only keeps the access token.
 */
public class Mapbox {
    private static String accessToken;

    /**
     * Makes a new object on every call, where the SDK returns one shared instance.
     */
    public static Mapbox getInstance(Context context, String token) {
        accessToken = token;
        return new Mapbox();
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
