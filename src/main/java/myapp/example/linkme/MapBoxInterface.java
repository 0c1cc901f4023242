package myapp.example.linkme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

public interface MapBoxInterface {
    /**
     * The caller must already hold location permission, because the lint check is suppressed here.
     */
    @SuppressLint("MissingPermission")
    default Location enableLocationComponent(@NonNull MapboxMap map, Context context, Style style) {
        // Get an instance of the component
        LocationComponent locationComponent = map.getLocationComponent();

        // Activate with a built LocationComponentActivationOptions object
        locationComponent.activateLocationComponent(
                LocationComponentActivationOptions.builder(context, style).build());

        // Enable to make component visible
        locationComponent.setLocationComponentEnabled(true);

        // Set the component's camera mode, this keeps the camera centered on the user location.
        locationComponent.setCameraMode(CameraMode.TRACKING);

        // Set the component's render mode, this renders the user marker with a compass bearing
        locationComponent.setRenderMode(RenderMode.COMPASS);

        // This may be null if the device has no last known location yet.
        return locationComponent.getLastKnownLocation();
    }

    /*This method is used to move the camera to any given coordinate position
    * @param map is the mapboxmap instance calling this method
    * @param latLng is the position to move the camera to
    * */
    default void moveCamera (MapboxMap map, LatLng latLng){


        // Zoom 14 frames a general area; specificZoom uses 18 for a single venue.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

    }
    default void createMarker(MapboxMap map, LatLng latLng, String Name){
        map.addMarker(new MarkerOptions()
                .position(latLng) // places the marker at the given coordinates
                .title(Name)); // sets the title of the marker

    }

    default void specificZoom(MapboxMap map, LatLng Venue){

        // A null coordinate leaves the camera where it is.
        if (Venue != null){
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(Venue, 18));
        }
    }
}
