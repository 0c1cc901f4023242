package com.mapbox.mapboxsdk.plugins.places.autocomplete.model;

import com.mapbox.geojson.Point;

import java.io.Serializable;

/**
 * Stand-in for the Mapbox Places plugin's search options: the screen's background colour, the
 * most results shown, the hint of the search field and the point that nearer results come first
 * from. The stand-in's search screen has one look, whatever the view mode.
 */
public class PlaceOptions implements Serializable {
    public static final int MODE_CARDS = 2;

    int backgroundColor;
    int limit;
    String hint;
    Point proximity;

    public int backgroundColor() {
        return backgroundColor;
    }

    public int limit() {
        return limit;
    }

    public String hint() {
        return hint;
    }

    public Point proximity() {
        return proximity;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final PlaceOptions options = new PlaceOptions();

        public Builder backgroundColor(int backgroundColor) {
            options.backgroundColor = backgroundColor;
            return this;
        }

        public Builder limit(int limit) {
            options.limit = limit;
            return this;
        }

        public Builder hint(String hint) {
            options.hint = hint;
            return this;
        }

        public Builder proximity(Point proximity) {
            options.proximity = proximity;
            return this;
        }

        public PlaceOptions build(int viewMode) {
            return options;
        }
    }
}
