package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Mapbox Maps SDK's icon factory: decodes a drawable into an icon whose id is the
 * drawable's resource name.
 */
public class IconFactory {
    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static IconFactory getInstance(Context context) {
        // Makes a new factory on every call, where the SDK returns one shared instance.
        return new IconFactory(context);
    }

    public Icon fromResource(int resourceId) {
        return new Icon(context.getResources().getResourceEntryName(resourceId),
                BitmapFactory.decodeResource(context.getResources(), resourceId));
    }
}
