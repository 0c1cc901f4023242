/*
 * onCreate loads every line of places.txt into places, then each edit reruns search, which refills
 * results, and the list shows the names of results in the same order, so a tapped row's position
 * picks its place.
 */
package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Mapbox Places plugin's search screen, built in code. Instead of Mapbox's
 * geocoder it searches the places in stubs/places.txt (one "place name;longitude;latitude" a
 * line): the names holding the typed text, nearest to the proximity point first, at most limit of
 * them. Tapping one finishes with RESULT_OK and that place as a CarmenFeature.
 */
public class PlaceAutocompleteActivity extends Activity {
    private final List<CarmenFeature> places = new ArrayList<>();
    private final List<CarmenFeature> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaceOptions options = (PlaceOptions) getIntent().getSerializableExtra(PlaceAutocomplete.EXTRA_PLACE_OPTIONS);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split(";");
                places.add(CarmenFeature.builder().placeName(fields[0])
                        .rawCenter(new double[]{Double.parseDouble(fields[1]), Double.parseDouble(fields[2])}).build());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        EditText query = new EditText(this);
        query.setHint(options.hint());
        ListView list = new ListView(this);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(options.backgroundColor());
        layout.addView(query);
        layout.addView(list);
        setContentView(layout);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString(), options);
                names.clear();
                for (CarmenFeature place : results) {
                    names.add(place.placeName());
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE, results.get(position).toJson()));
            finish();
        });
    }

    private void search(String text, PlaceOptions options) {
        results.clear();
        String typed = text.trim().toLowerCase();
        if (typed.isEmpty()) {
            return;
        }
        for (CarmenFeature place : places) {
            if (place.placeName().toLowerCase().contains(typed)) {
                results.add(place);
            }
        }
        results.sort(Comparator.comparingDouble(place -> distance(place.center(), options.proximity())));
        results.subList(Math.min(options.limit(), results.size()), results.size()).clear();
    }

    private static float distance(Point a, Point b) {
        float[] metres = new float[1];
        Location.distanceBetween(a.latitude(), a.longitude(), b.latitude(), b.longitude(), metres);
        return metres[0];
    }
}
