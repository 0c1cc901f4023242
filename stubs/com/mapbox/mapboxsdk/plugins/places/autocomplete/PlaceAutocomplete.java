package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.app.Activity;
import android.content.Intent;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;

/**
 * Stand-in for the Mapbox Places plugin: builds the intent of its search screen
 * (PlaceAutocompleteActivity) and reads the place picked there from the screen's result.
 */
public final class PlaceAutocomplete {
    static final String EXTRA_PLACE_OPTIONS = "placeOptions";
    static final String EXTRA_PLACE = "place";

    public static CarmenFeature getPlace(Intent data) {
        return CarmenFeature.fromJson(data.getStringExtra(EXTRA_PLACE));
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent();

        /** The stand-in searches a shipped list, so it needs no token. */
        public IntentBuilder accessToken(String accessToken) {
            return this;
        }

        public IntentBuilder placeOptions(PlaceOptions placeOptions) {
            intent.putExtra(EXTRA_PLACE_OPTIONS, placeOptions);
            return this;
        }

        public Intent build(Activity activity) {
            return intent.setClass(activity, PlaceAutocompleteActivity.class);
        }
    }
}
