/*
 * Shows a map of suggested meeting venues around one point, together with a list of those venues.
 * When the map style has loaded, it marks every starting location from the launching Intent, then
 * sends one venue search per chosen option to the Foursquare API. Each answer appends its venues
 * to a set of parallel lists and puts a marker for each located venue on the map. A shared counter
 * of pending searches makes the last answer, success or failure, build the list and fit the camera
 * over all markers. A Play in-app review prompt is also requested once the map is ready.
 */
package myapp.example.linkme;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import myapp.example.linkme.model.FourSquareCategory;
import myapp.example.linkme.model.FourSquareJSON;
import myapp.example.linkme.model.FourSquareVenue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gets enableLocationComponent, createMarker and specificZoom from MapBoxInterface, and forwards
 * each Activity lifecycle call to the MapView.
 */
public class VenueSuggestions extends AppCompatActivity implements MapBoxInterface {
    /**
     * Used as the tag of the Log.e calls below.
     */
    private static final String TAG = "GoogleMapsActivity";
    private MapView mapView;
    /**
     * Assigned only inside onStyleLoaded, and every method that adds markers or moves the camera
     * runs after that, so it is set by then.
     */
    private MapboxMap map;
    /**
     * venueNames, venueAddresses, categories, broadCategories, images and venueCoordinates grow
     * together, one entry per venue, so index i in each list describes the same venue; they are
     * handed to the adapter as they are.
     */
    private ArrayList<String> venueNames = new ArrayList<>();
    private ArrayList<String> venueAddresses = new ArrayList<>();
    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<String> broadCategories = new ArrayList<>();
    /**
     * Starting locations only, one per entry of the startingLat extra; inclusiveZoom always fits
     * the camera to these.
     */
    ArrayList<LatLng> markerCoordinates = new ArrayList<>();
    /**
     * Holds null for a venue with neither address nor city, so that its index still lines up with
     * the other venue lists.
     */
    ArrayList<LatLng> venueCoordinates = new ArrayList<>();
    /**
     * Only the venues that got a marker, with no null entries, so it can be passed to
     * LatLngBounds.Builder.includes.
     */
    ArrayList<LatLng> venueCoordinatesZoom = new ArrayList<>();
    /**
     * Holds a drawable id per venue, or 0 when the venue has no category name.
     */
    ArrayList<Integer> images = new ArrayList<>();
    /**
     * Each ID is sent as the categoryID of one search; showAvgLocation picks the ID from the
     * option number.
     */
    String categoryIDEntertainment = "4d4b7104d754a06370d81259";
    String categoryIDFood = "4d4b7105d754a06374d81259";
    String categoryIDOutdoor = "4d4b7105d754a06377d81259";
    String categoryIDNightlife = "4d4b7105d754a06376d81259";
    /**
     * Category name to list-row icon; imageCategoryPairs and markerImageCategoryPairs are filled
     * with the same keys, and a name missing from them falls back to the icon of the broad
     * category.
     */
    HashMap<String, Integer> imageCategoryPairs = new HashMap<>();
    HashMap<String, Integer> markerImageCategoryPairs = new HashMap<>();

    /**
     * Created in onStyleLoaded and reused by promptReview, which only runs after that.
     */
    ReviewManager manager;
    int pendingCalls = 0; // venue searches sent and not answered yet

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mapbox must be given its access token before the layout holding the MapView is inflated,
        // so this comes before setContentView.
        Mapbox.getInstance(getApplicationContext(), getString(R.string.access_token));

        setContentView(R.layout.activity_venue_suggestions);

        mapView = findViewById(R.id.mapView);
        // The MapView needs the saved state and every later lifecycle call forwarded to it, which
        // the overrides below do.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap mapboxMap) {
                // Everything that needs the map runs inside this callback, after both the map and
                // its style are ready.
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        map = mapboxMap;
                        // Fills both icon maps before showAvgLocation sends any search, so no
                        // answer can arrive while they are still empty.
                        storeVenueImages();

                        enableLocationComponent(map, getApplicationContext(), style);
                        // Adds the starting markers and sends the venue searches; it reads the map
                        // field set just above.
                        showAvgLocation();

                        // create an instance of ReviewManager
                        manager = ReviewManagerFactory.create(getApplicationContext());
                        // Asks Play for a ReviewInfo asynchronously; the prompt is only shown when
                        // this request succeeds, and a failed request is dropped without notice.
                        Task<ReviewInfo> managerInfoTask = manager.requestReviewFlow();
                        managerInfoTask.addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // We got the ReviewInfo object
                                ReviewInfo reviewInfo = task.getResult();
                                promptReview(reviewInfo);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * This and the following overrides each call the Activity method first and then pass the same
     * event on to the MapView.
     */
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Passes the destroy event on to the MapView; a search answered after this point still runs
     * its callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void promptReview(ReviewInfo reviewInfo) {
        // Starts the review dialog with the ReviewInfo obtained in onCreate; the Activity is
        // passed as the host of the dialog.
        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
        flow.addOnCompleteListener(task -> {
            // The flow has finished. The API does not indicate whether the user
            // reviewed or not, or even whether the review dialog was shown. Thus, no
            // matter the result, we continue our app flow.
        });
    }

    // specify the corresponding icon to each category
    private void storeVenueImages() {
        // Keys must equal the first category name a venue returns, character for character; a
        // venue named under, say, Cafe without the accent would miss this entry and get the
        // broad-category icon.
        imageCategoryPairs.put("Coffee Shop", R.drawable.greencoffeeicon);
        imageCategoryPairs.put("Café", R.drawable.greencoffeeicon);
        imageCategoryPairs.put("Bubble Tea Shop", R.drawable.greencoffeeicon);
        imageCategoryPairs.put("Tea Room", R.drawable.greencoffeeicon);
        imageCategoryPairs.put("Turkish Coffeehouse", R.drawable.greencoffeeicon);

        imageCategoryPairs.put("Bakery", R.drawable.greendesserticon);
        imageCategoryPairs.put("Dessert Shop", R.drawable.greendesserticon);
        imageCategoryPairs.put("Ice Cream Shop", R.drawable.greendesserticon);
        imageCategoryPairs.put("Creperie", R.drawable.greendesserticon);
        imageCategoryPairs.put("Cupcake Shop", R.drawable.greendesserticon);
        imageCategoryPairs.put("Frozen Yogurt Shop", R.drawable.greendesserticon);
        imageCategoryPairs.put("Pastry Shop", R.drawable.greendesserticon);
        imageCategoryPairs.put("Pie Shop", R.drawable.greendesserticon);
        imageCategoryPairs.put("Donut Shop", R.drawable.greendesserticon);

        imageCategoryPairs.put("Burger Joint", R.drawable.greenburgericonmap);
        imageCategoryPairs.put("Fast Food Restaurant", R.drawable.greenburgericonmap);
        imageCategoryPairs.put("Sandwich Place", R.drawable.greenburgericonmap);

        imageCategoryPairs.put("Pizza Place", R.drawable.greenpizzaicon);

        imageCategoryPairs.put("Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Beach Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Beer Garden", R.drawable.greenbeericon);
        imageCategoryPairs.put("Champagne Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Cocktail Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Dive Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Gay Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Hookah Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Hotel Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Karaoke Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Pub", R.drawable.greenbeericon);
        imageCategoryPairs.put("Sake Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Speakeasy", R.drawable.greenbeericon);
        imageCategoryPairs.put("Sports Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Tiki Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Whisky Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Wine Bar", R.drawable.greenbeericon);
        imageCategoryPairs.put("Brewery", R.drawable.greenbeericon);

        imageCategoryPairs.put("Nightclub", R.drawable.greennightclubicon);

        imageCategoryPairs.put("Athletics & Sports", R.drawable.greensportsicon);
        imageCategoryPairs.put("Badminton Court", R.drawable.greensportsicon);
        imageCategoryPairs.put("Baseball Field", R.drawable.greensportsicon);
        imageCategoryPairs.put("Basketball Court", R.drawable.greensportsicon);
        imageCategoryPairs.put("Bowling Green", R.drawable.greensportsicon);
        imageCategoryPairs.put("Curling Ice", R.drawable.greensportsicon);
        imageCategoryPairs.put("Golf Course", R.drawable.greensportsicon);
        imageCategoryPairs.put("Golf Driving Range", R.drawable.greensportsicon);

        imageCategoryPairs.put("Gym / Fitness Center", R.drawable.greengymicon);
        imageCategoryPairs.put("Boxing Gym", R.drawable.greengymicon);
        imageCategoryPairs.put("Climbing Gym", R.drawable.greengymicon);
        imageCategoryPairs.put("Cycle Studio", R.drawable.greengymicon);
        imageCategoryPairs.put("Gym Pool", R.drawable.greengymicon);
        imageCategoryPairs.put("Gymnastics Gym", R.drawable.greengymicon);
        imageCategoryPairs.put("Gym", R.drawable.greengymicon);
        imageCategoryPairs.put("Martial Arts Dojo", R.drawable.greengymicon);
        imageCategoryPairs.put("Outdoor Gym", R.drawable.greengymicon);
        // Some names in this block map to the sports icon rather than the gym icon, so the
        // grouping by blank lines does not fix the icon.
        imageCategoryPairs.put("Track", R.drawable.greensportsicon);
        imageCategoryPairs.put("Weight Loss Center", R.drawable.greengymicon);
        imageCategoryPairs.put("Yoga Studio", R.drawable.greensportsicon);
        imageCategoryPairs.put("Hockey Field", R.drawable.greensportsicon);
        imageCategoryPairs.put("Hockey Rink", R.drawable.greensportsicon);
        imageCategoryPairs.put("Paintball Field", R.drawable.greensportsicon);
        imageCategoryPairs.put("Rugby Pitch", R.drawable.greensportsicon);
        imageCategoryPairs.put("Skating Rink", R.drawable.greensportsicon);
        imageCategoryPairs.put("Soccer Field", R.drawable.greensportsicon);
        imageCategoryPairs.put("Sports Club", R.drawable.greensportsicon);
        imageCategoryPairs.put("Tennis Court", R.drawable.greensportsicon);

        imageCategoryPairs.put("Beach", R.drawable.greenbeachicon);
        imageCategoryPairs.put("Nudist Beach", R.drawable.greenbeachicon);
        imageCategoryPairs.put("Surf Spot", R.drawable.greenbeachicon);

        imageCategoryPairs.put("Recreation Center", R.drawable.greensportsicon);

        imageCategoryPairs.put("Indie Movie Theater", R.drawable.greenfilmicon);
        imageCategoryPairs.put("Movie Theater", R.drawable.greenfilmicon);
        imageCategoryPairs.put("Drive-in Theater", R.drawable.greenfilmicon);
        imageCategoryPairs.put("Multiplex", R.drawable.greenfilmicon);

        imageCategoryPairs.put("Music Venue", R.drawable.greenmusicicon);
        imageCategoryPairs.put("Jazz Club", R.drawable.greenmusicicon);
        imageCategoryPairs.put("Piano Bar", R.drawable.greenmusicicon);
        imageCategoryPairs.put("Rock Club", R.drawable.greenmusicicon);

        imageCategoryPairs.put("Performing Arts Venue", R.drawable.greenarticon);
        imageCategoryPairs.put("Dance Studio", R.drawable.greenarticon);
        imageCategoryPairs.put("Indie Theater", R.drawable.greenarticon);
        imageCategoryPairs.put("Opera House", R.drawable.greenarticon);
        imageCategoryPairs.put("Theater", R.drawable.greenarticon);
        imageCategoryPairs.put("Public Art", R.drawable.greenarticon);
        imageCategoryPairs.put("Outdoor Sculpture", R.drawable.greenarticon);
        imageCategoryPairs.put("Street Art", R.drawable.greenarticon);
        imageCategoryPairs.put("Art Gallery", R.drawable.greenarticon);



        // Same category names as above, but with the icons drawn as map markers instead of list
        // rows.
        markerImageCategoryPairs.put("Coffee Shop", R.drawable.coffeeicon);
        markerImageCategoryPairs.put("Café", R.drawable.coffeeicon);
        markerImageCategoryPairs.put("Bubble Tea Shop", R.drawable.coffeeicon);
        markerImageCategoryPairs.put("Tea Room", R.drawable.coffeeicon);
        markerImageCategoryPairs.put("Turkish Coffeehouse", R.drawable.coffeeicon);

        markerImageCategoryPairs.put("Bakery", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Dessert Shop", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Ice Cream Shop", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Creperie", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Cupcake Shop", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Frozen Yogurt Shop", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Pastry Shop", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Pie Shop", R.drawable.dessertmarker);
        markerImageCategoryPairs.put("Donut Shop", R.drawable.dessertmarker);

        markerImageCategoryPairs.put("Burger Joint", R.drawable.burgericon);
        markerImageCategoryPairs.put("Fast Food Restaurant", R.drawable.burgericon);
        markerImageCategoryPairs.put("Sandwich Place", R.drawable.burgericon);

        markerImageCategoryPairs.put("Pizza Place", R.drawable.pizzaicon);

        markerImageCategoryPairs.put("Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Beach Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Beer Garden", R.drawable.beericon);
        markerImageCategoryPairs.put("Champagne Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Cocktail Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Dive Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Gay Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Hookah Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Hotel Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Karaoke Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Pub", R.drawable.beericon);
        markerImageCategoryPairs.put("Sake Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Speakeasy", R.drawable.beericon);
        markerImageCategoryPairs.put("Sports Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Tiki Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Whisky Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Wine Bar", R.drawable.beericon);
        markerImageCategoryPairs.put("Brewery", R.drawable.beericon);

        markerImageCategoryPairs.put("Nightclub", R.drawable.nightclubicon);

        markerImageCategoryPairs.put("Athletics & Sports", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Badminton Court", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Baseball Field", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Basketball Court", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Bowling Green", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Curling Ice", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Golf Course", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Golf Driving Range", R.drawable.sportsicon);

        markerImageCategoryPairs.put("Gym / Fitness Center", R.drawable.gymicon);
        markerImageCategoryPairs.put("Boxing Gym", R.drawable.gymicon);
        markerImageCategoryPairs.put("Climbing Gym", R.drawable.gymicon);
        markerImageCategoryPairs.put("Cycle Studio", R.drawable.gymicon);
        markerImageCategoryPairs.put("Gym Pool", R.drawable.gymicon);
        markerImageCategoryPairs.put("Gymnastics Gym", R.drawable.gymicon);
        markerImageCategoryPairs.put("Gym", R.drawable.gymicon);
        markerImageCategoryPairs.put("Martial Arts Dojo", R.drawable.gymicon);
        markerImageCategoryPairs.put("Outdoor Gym", R.drawable.gymicon);
        markerImageCategoryPairs.put("Track", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Weight Loss Center", R.drawable.gymicon);
        markerImageCategoryPairs.put("Yoga Studio", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Hockey Field", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Hockey Rink", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Paintball Field", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Rugby Pitch", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Skating Rink", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Soccer Field", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Sports Club", R.drawable.sportsicon);
        markerImageCategoryPairs.put("Tennis Court", R.drawable.sportsicon);

        markerImageCategoryPairs.put("Beach", R.drawable.beachicon);
        markerImageCategoryPairs.put("Nudist Beach", R.drawable.beachicon);
        markerImageCategoryPairs.put("Surf Spot", R.drawable.beachicon);

        markerImageCategoryPairs.put("Recreation Center", R.drawable.sportsicon);

        // The order differs from the list-icon block, but the four keys are the same.
        markerImageCategoryPairs.put("Movie Theater", R.drawable.filmicon);
        markerImageCategoryPairs.put("Drive-in Theater", R.drawable.filmicon);
        markerImageCategoryPairs.put("Indie Movie Theater", R.drawable.filmicon);
        markerImageCategoryPairs.put("Multiplex", R.drawable.filmicon);

        markerImageCategoryPairs.put("Music Venue", R.drawable.musicicon);
        markerImageCategoryPairs.put("Jazz Club", R.drawable.musicicon);
        markerImageCategoryPairs.put("Piano Bar", R.drawable.musicicon);
        markerImageCategoryPairs.put("Rock Club", R.drawable.musicicon);

        markerImageCategoryPairs.put("Performing Arts Venue", R.drawable.articon);
        markerImageCategoryPairs.put("Dance Studio", R.drawable.articon);
        markerImageCategoryPairs.put("Indie Theater", R.drawable.articon);
        markerImageCategoryPairs.put("Opera House", R.drawable.articon);
        markerImageCategoryPairs.put("Theater", R.drawable.articon);
        markerImageCategoryPairs.put("Public Art", R.drawable.articon);
        markerImageCategoryPairs.put("Outdoor Sculpture", R.drawable.articon);
        markerImageCategoryPairs.put("Street Art", R.drawable.articon);
        markerImageCategoryPairs.put("Art Gallery", R.drawable.articon);
    }

    private void showAvgLocation() {
        // Reads the Intent that started this Activity: the chosen options, the meeting point, and
        // parallel arrays of starting latitudes, longitudes and addresses.
        Intent intent = getIntent();

        // Holds option numbers 1 to 4, one search per entry.
        ArrayList<Integer> venueOptions = intent.getIntegerArrayListExtra("venueOptions");


        // A missing latitude or longitude extra becomes 0.
        LatLng coordinate = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        Log.e(TAG, "Locationlist: Finished compute location");

        // add markers for all different starting locations
        for (int i = 0; i < intent.getDoubleArrayExtra("startingLat").length; i++) {
            LatLng startingCoordinate = new LatLng(intent.getDoubleArrayExtra("startingLat")[i], intent.getDoubleArrayExtra("startingLong")[i]);
            // The starting address becomes the title of its marker.
            createMarker(map, new LatLng(startingCoordinate.getLatitude(), startingCoordinate.getLongitude()), intent.getStringArrayListExtra("startingAddresses").get(i));
            // mark all the starting locations to include all the markers if possible
            markerCoordinates.add(new LatLng(startingCoordinate.getLatitude(), startingCoordinate.getLongitude()));
        }

        // Each entry sends its own search; for example options [1, 3] send a food search and a
        // nightlife search, and pendingCalls becomes 2 before either answer arrives.
        for (int i = 0; i < venueOptions.size(); i++) {
            // Any number other than 1 to 4 sends no search; if no search is sent, pendingCalls
            // stays 0 and neither the list nor the camera fit is ever set up.
            if (venueOptions.get(i) == 1) {
                getNearbyPlaces(coordinate, categoryIDFood, "Food");
            } else if (venueOptions.get(i) == 2) {
                getNearbyPlaces(coordinate, categoryIDEntertainment, "Entertainment");
            } else if (venueOptions.get(i) == 3) {
                getNearbyPlaces(coordinate, categoryIDNightlife, "Nightlife");
            } else if (venueOptions.get(i) == 4) {
                getNearbyPlaces(coordinate, categoryIDOutdoor, "Outdoors and Recreation");
            }

        }
    }

    /**
     * Adds one titled marker at latLng, picking its icon from the specific category when
     * markerImageCategoryPairs has it, and otherwise from the broad category.
     */
    private void createVenueMarker(LatLng latLng, String title, String category, String broadCategory) {
        Log.e(TAG, "Category:" + category);
        // if there is a category without own icon, the icon corresponding to the general category is taken as default
        if (!markerImageCategoryPairs.containsKey(category) && broadCategory == "Food") {
            Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.foodicon);
            map.addMarker(new MarkerOptions().position(latLng).title(title).icon(icon));
        } else if (!markerImageCategoryPairs.containsKey(category) && broadCategory == "Entertainment") {
            Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.entertainmenticon);
            map.addMarker(new MarkerOptions().position(latLng).title(title).icon(icon));
        } else if (!markerImageCategoryPairs.containsKey(category) && broadCategory == "Nightlife") {
            Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.nightclubicon);
            map.addMarker(new MarkerOptions().position(latLng).title(title).icon(icon));
        } else if (!markerImageCategoryPairs.containsKey(category) && broadCategory == "Outdoors and Recreation") {
            Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(R.drawable.parkicon);
            map.addMarker(new MarkerOptions().position(latLng).title(title).icon(icon));
        } else  {
            Icon icon = IconFactory.getInstance(getApplicationContext()).fromResource(markerImageCategoryPairs.get(category));
            map.addMarker(new MarkerOptions().position(latLng).title(title).icon(icon));
        }
    }


    /**
     * Fits the camera once all searches are answered, choosing among three cases by how many
     * venues were located and how many starting locations exist.
     */
    private void inclusiveZoom() {
        // For example, no venues and two starting locations fit the camera to just those two
        // points, with 100 pixels of padding.
        if (venueCoordinatesZoom.size() == 0 && markerCoordinates.size() != 1) {
            // no venues were found, therefore only the starting locations are included when zooming in and out
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .includes(markerCoordinates).build();
            map.animateCamera(CameraUpdateFactory
                    .newLatLngBounds(latLngBounds, 100));
        } else if (venueCoordinatesZoom.size() == 0 && markerCoordinates.size() == 1) {
            // if there is just one starting location we have a specific zoom-in
            specificZoom(map, markerCoordinates.get(0));
        } else {
            // include starting locations and venue coordinates
            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .includes(markerCoordinates).includes(venueCoordinatesZoom).build();
            // For example, two starting locations and five venues fit one box around all seven
            // points.
            map.animateCamera(CameraUpdateFactory
                    .newLatLngBounds(latLngBounds, 100));
        }
    }

    /**
     * Appends exactly one entry to images for each venue, keeping images aligned with the other
     * venue lists.
     */
    private void addVenueImage(String category, String broadCategory) {
        // 0 is added as a placeholder drawable id so that the index still matches.
        if (category == null) {
            images.add(0);
        } else if (!imageCategoryPairs.containsKey(category) && broadCategory == "Food") {
            images.add(R.drawable.greenfoodicon);
        } else if (!imageCategoryPairs.containsKey(category) && broadCategory == "Entertainment") {
            images.add(R.drawable.greenentertainmenticon);
        } else if (!imageCategoryPairs.containsKey(category) && broadCategory == "Nightlife") {
            images.add(R.drawable.greennightclubicon);
        } else if (!imageCategoryPairs.containsKey(category) && broadCategory == "Outdoors and Recreation") {
            images.add(R.drawable.greenparkicon);
        } else {
            images.add(imageCategoryPairs.get(category));
        }
    }


    /**
     * Called once, after the last search is answered, so the adapter is built with every venue
     * already in the lists.
     */
    private void initializeRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        // The adapter gets the map and all six parallel lists, including venueCoordinates with its
        // null entries.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(map, venueNames, venueAddresses, broadCategories, categories, images, venueCoordinates, getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The divider decoration is added before the adapter; the header decoration below needs
        // the adapter, so it comes after setAdapter.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext()).build());
        recyclerView.setAdapter(adapter);
        // sticky headers are derived from the adapter
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    /**
     * Counts one venue search as answered. The list and the zoom are set up once every category was
     * fetched, whatever order the answers came in, so that all markers and the info to insert in the
     * recyclerview are there.
     */
    private void searchAnswered() {
        // Predecrement, then test: with two searches sent, the first answer takes the counter from
        // 2 to 1 and does nothing, the second takes it to 0 and sets up the list and zoom.
        if (--pendingCalls == 0) {
            initializeRecyclerView();
            inclusiveZoom();
        }
    }

    /**
     * Sends one asynchronous Foursquare venue search of one category around coordinate; its answer
     * is appended to the shared lists and counted by searchAnswered.
     */
    private void getNearbyPlaces(LatLng coordinate, String categoryID, String broadCategory) {
        // Counted before enqueueing; Retrofit on Android runs callbacks on the main thread, so
        // every search sent by the loop in showAvgLocation is counted before any answer is
        // handled.
        pendingCalls++;

        Intent intent = getIntent();
        // Formats the point as latitude,longitude joined by a comma, the form passed as the ll
        // query.
        String ll = String.valueOf(coordinate.getLatitude()) + "," + String.valueOf(coordinate.getLongitude());

        // A new Retrofit instance is built for each search.
        Retrofit retrofit = new Retrofit.Builder()
                // The foursquare.url setting points the calls at another server, such as a local stand-in.
                .baseUrl(System.getProperty("foursquare.url", "https://api.foursquare.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FourSquareAPI fourSquareAPI = retrofit.create(FourSquareAPI.class);

        // The searchRadius extra is taken as kilometres and sent in metres; for example 2 becomes
        // 2000, and a missing extra gives 1000.
        Call<FourSquareJSON> call = fourSquareAPI.snapToPlace(ll, 100.0, intent.getIntExtra("searchRadius", 1) * 1000, categoryID);
        // enqueue returns at once; exactly one of onResponse or onFailure later runs for this
        // call.
        call.enqueue(new Callback<FourSquareJSON>() {
            @Override
            public void onResponse(Call<FourSquareJSON> call, Response<FourSquareJSON> response) {
                // an error status, such as a refused token, comes without a body: the search failed
                if (response.body() == null) {
                    // Calls onFailure directly and returns, so the search is counted once, by
                    // onFailure, and not again at the end of onResponse.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // add all retrieved information about the venue to the arraylists
                for (int i = 0; i < response.body().getResponse().getVenues().size(); i++) {
                    // Each venue adds one name, one image, one category and one address, at matching indexes.
                    // The adapter relies on this alignment.
                    venueNames.add(response.body().getResponse().getVenues().get(i).getName());
                    // A separate copy of the name that gets the address appended below and becomes
                    // the marker title, while venueNames keeps the bare name.
                    String venueName = response.body().getResponse().getVenues().get(i).getName();

                    // The icon is added before the null check below, so images gets an entry even
                    // for venues without a category name. Only the first category of each venue is
                    // used, and a venue without any has no category name either.
                    String category = response.body().getResponse().getVenues().get(i).getCategories().isEmpty() ? null : response.body().getResponse().getVenues().get(i).getCategories().get(0).getName();
                    addVenueImage(category, broadCategory);

                    // not all venues have categories assigned: those get a blank one, so that the indexes match
                    if (category != null) {
                        // The real category name is stored for the list only when one exists.
                        categories.add(category);
                    } else {
                        categories.add(" ");
                    }
                    // Every venue of this answer gets the broad category of the search that found
                    // it.
                    broadCategories.add(broadCategory);

                    // not all venues have an address or city stored
                    if (response.body().getResponse().getVenues().get(i).getLocation().getAddress() == null && response.body().getResponse().getVenues().get(i).getLocation().getCity() == null) {
                        // These venues get no marker and are left out of venueCoordinatesZoom, so
                        // they show in the list only.
                        venueAddresses.add(" ");
                        venueCoordinates.add(null); // add null so that the indexes match with other arraylists
                    } else {
                        // With a city only, the city is both the address and the title suffix; for
                        // example Name becomes Name, C.
                        if (response.body().getResponse().getVenues().get(i).getLocation().getAddress() == null && response.body().getResponse().getVenues().get(i).getLocation().getCity() != null) {
                            venueAddresses.add(response.body().getResponse().getVenues().get(i).getLocation().getCity());
                            venueName += ", " + response.body().getResponse().getVenues().get(i).getLocation().getCity();
                        } else if (response.body().getResponse().getVenues().get(i).getLocation().getAddress() != null && response.body().getResponse().getVenues().get(i).getLocation().getCity() == null) {
                            // With an address only, the address is used alone; for example Name
                            // becomes Name, A.
                            venueAddresses.add(response.body().getResponse().getVenues().get(i).getLocation().getAddress());
                            venueName += ", " + response.body().getResponse().getVenues().get(i).getLocation().getAddress();
                        } else {
                            // With both, they are joined; for example the address is A, C and the
                            // title becomes Name, A, C.
                            venueAddresses.add(response.body().getResponse().getVenues().get(i).getLocation().getAddress() + ", " + response.body().getResponse().getVenues().get(i).getLocation().getCity());
                            venueName += ", " + response.body().getResponse().getVenues().get(i).getLocation().getAddress() + ", " + response.body().getResponse().getVenues().get(i).getLocation().getCity();
                        }

                        // Latitude and longitude come as strings and are parsed here.
                        LatLng venueLatLng = new LatLng(Double.parseDouble(response.body().getResponse().getVenues().get(i).getLocation().getLat()), Double.parseDouble(response.body().getResponse().getVenues().get(i).getLocation().getLng()));
                        // The marker takes the name with its address appended, and the icon is
                        // chosen by the specific and broad category.
                        createVenueMarker(venueLatLng, venueName, category, broadCategory);
                        // Added at the same index as this venue's entries in the other venue
                        // lists.
                        venueCoordinates.add(new LatLng(Double.parseDouble(response.body().getResponse().getVenues().get(i).getLocation().getLat()), Double.parseDouble(response.body().getResponse().getVenues().get(i).getLocation().getLng())));
                        // The same point again, collected only for the camera fit.
                        venueCoordinatesZoom.add(new LatLng(Double.parseDouble(response.body().getResponse().getVenues().get(i).getLocation().getLat()), Double.parseDouble(response.body().getResponse().getVenues().get(i).getLocation().getLng())));
                    }
                }
                // Counted after the whole batch is appended, so when the counter reaches 0 every
                // answered venue is in the lists.
                searchAnswered();
            }

            @Override
            public void onFailure(Call<FourSquareJSON> call, Throwable t) {
                // a failed search counts as answered too, so that the list and the zoom show what the others found
                Toast.makeText(VenueSuggestions.this, "Venue search failed", Toast.LENGTH_SHORT).show();
                // The failed search's venues are simply absent; the list and zoom still appear
                // once the other searches are answered.
                searchAnswered();
            }
        });
    }
}
