package myapp.example.linkme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*  This class accepts the users input of multiple locations, and calculates a mid point that will act
*   as the centre of the search radius. The search radius is then entered.
* */
public class LocationList extends AppCompatActivity implements SearchRadiusDialog.dialogListener, DeleteItemDialog.dialogListenerTwo, CheckBoxDialog.dialogListenerThree {

    private ListView addressList;
    private Button addSpot;
    private Button backToMap;
    private int deletionPosition = 0;
    public ArrayList<Double> startingLocationLongitudes = new ArrayList<Double>(); //Arraylist used to hold the longitudes of the initial user locations
    public ArrayList<Double> startingLocationLatitudes = new ArrayList<Double>(); //Arraylist used to hold the latitudes of the initial user locations
    public ArrayList<String> Addresses = new ArrayList<String>(); // Arraylist used to hold the place names (or addresses) of the initial user locations
    private double[] startingLocationLat; //Array to hold latitude coordinates of the initial user locations
    private double[] startingLocationLong; //Array to hold longitude coordinates of the initial user locations

    public static final double EARTHRADIUS = 6378137; // Uses the Earth Radius in meters
    private static final int SEARCHSUGGESTIONS_REQUEST_CODE = 8888; //Used for mapbox places
    private static final String TAG = "LocationListActivity";


    public static double finalPositionLong; //stores the final longitude coordinate midpoint
    public static double finalPositionLat; //stores the final latitude coordinate midpoint


    public ArrayList<Integer> venueOptions = new ArrayList<Integer>();
    int searchRadius = 0;




    @Override


    /*Accepts the user input of multiple locations and displays them in a list
    * The user can add locations or remove ones that they dont want.
    * */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Mapbox.getInstance(getApplicationContext(),getString(R.string.access_token));


        setContentView(R.layout.activity_location_list);
        addSpot = findViewById(R.id.btn_addspot);
        backToMap = findViewById(R.id.btn_done);

        addressList = findViewById(R.id.addressList);

        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                deletionPosition = position;
                showDeletionDialog();

            }
        });



        addSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSuggestions();
            }
        });

        backToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no locations, computeLocation would leave the midpoint and starting arrays
                // unset, so the flow stops here.
                if (Addresses.size() < 1){ //if no locations entered then only show a message
                    Toast.makeText(LocationList.this, "Please add more starting locations", Toast.LENGTH_SHORT).show();
                } else { //otherwise we have at least 1 city
                    try {
                        computeLocation(); //compute the middle point of the starting locations and prompt for search radius
                        showRadiusDialog();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });



    }

    /*The dialog for the search radius will be shown
    *
    * */
    private void showRadiusDialog() {
        SearchRadiusDialog searchRadius = new SearchRadiusDialog();
        searchRadius.show(getSupportFragmentManager(),"searchRadiusDialog");
    }


    /*The dialog for deleting a location from the starting locations
    *
    * */
    private void showDeletionDialog() {
        DeleteItemDialog deleteChoice = new DeleteItemDialog();
        deleteChoice.show(getSupportFragmentManager(),"deleteItemDialog");
    }

    /*This dialog is for checking the defined checkboxes
    *
    * */
    private void showCheckBoxDialog() {
        CheckBoxDialog checkedCategory = new CheckBoxDialog();
        checkedCategory.show(getSupportFragmentManager(),"checkBoxDialog");
    }

    /*This is a callback method for the search radius dialog
    *It accepts the radius from the search radius dialog and displays the checkbox dialog for choosing your category list
     *The search radius must be between 1 and 100 Km
    * */
    @Override
    public void applyTexts(String radius) {
        // The dialog only rejects empty input. Text that is no whole number, or one beyond int
        // range, counts as 0 and so gets the invalid message below.
        int justRadius;
        try {
            justRadius = Integer.parseInt(radius);
        } catch (NumberFormatException e) {
            justRadius = 0;
        }
        // The check is in kilometers and matches the 1 to 100 range that the dialog text promises.
        if (justRadius < 1 || justRadius > 100){
            Toast.makeText(LocationList.this, "Search radius invalid", Toast.LENGTH_SHORT).show();
        } else {
            searchRadius = justRadius;
            showCheckBoxDialog();
        }

    }

    /*This is the callback method for the checkbox dialog
    * That accepts the list of check category option selected by the user
    * This method converts this to a list of categories the user wants to choose from as given to the FourSquare API
    * This can then be used within the FourSquare API to retrieve appropriate categories
    * */
    @Override
    public void applyCheckedItems(List<String> checkedItems) {
        // Clearing first stops categories from an earlier pass through the dialog from piling up.
        venueOptions.clear();
        for (int i = 0; i < checkedItems.size(); i++){
            // These labels must match the checkbox text exactly, or the option is silently
            // dropped. The numbers 1 to 4 are the codes VenueSuggestions receives.
            if (checkedItems.get(i).equals("Food")){
                venueOptions.add(1);
            }
            else if (checkedItems.get(i).equals("Entertainment")){
                venueOptions.add(2);
            }
            else if (checkedItems.get(i).equals("Nightlife")){
                venueOptions.add(3);
            }
            else if (checkedItems.get(i).equals("Outdoors and Recreation")){
                venueOptions.add(4);
            }
        }
        // Sorting makes the order of the codes independent of the order the boxes were checked.
        Collections.sort(venueOptions);





        Intent intent = new Intent(getApplicationContext(), VenueSuggestions.class);

        // The midpoint and starting arrays come from the last computeLocation call, which runs
        // before the radius and category dialogs.
        intent.putExtra("latitude", finalPositionLat);
        intent.putExtra("longitude", finalPositionLong);
        intent.putExtra("startingLat", startingLocationLat); // send all the starting users latitude coordinates
        intent.putExtra("startingLong", startingLocationLong); // send all the starting users longitude coordinates
        intent.putStringArrayListExtra("startingAddresses", Addresses);
        intent.putExtra("searchRadius", searchRadius);
        intent.putExtra("venueOptions", venueOptions);
        startActivity(intent);
    }

    /*This is a callback method to delete an entry from the locations list
    *
    * */
    @Override
    public void deleteLocation() {
        // All three parallel lists must drop the same index so addresses stay paired with their
        // coordinates.
        Addresses.remove(deletionPosition);
        startingLocationLatitudes.remove(deletionPosition);
        startingLocationLongitudes.remove(deletionPosition);
        // A fresh adapter is set so the list reflects the removal.
        ArrayAdapter<String> cities = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,Addresses);
        addressList.setAdapter(cities);
    }

    /*This method computes the midpoint coordinates given a set of starting locations
    * The algorithm works by
    * 1. Converting the latitude longitude of the starting points into a cartesian coordinate system using a mercator projection
    * 2. Calculating the mean of all the cartesian coordinates
    * 3. Converting the cartesian coordinate back into the latitude and longitudes
    * */

    private void computeLocation() throws IOException {


        double[] finalLatLngInMeters = {0,0}; // used to store the averaged cartesian coordinates

        double[] latArray = new double[Addresses.size()];
        // Each of the four arrays has one slot per entry in Addresses, which stays the same length
        // as both coordinate lists.
        double[] longArray = new double[Addresses.size()];
        double[] longInMeters = new double[Addresses.size()];
        double[] latInMeters = new double[Addresses.size()];

        // The one-location case skips the projection because the mean of one point is that point.
        if (Addresses.size() == 1){ //if there is only 1 starting location then the mid point is that point
            finalPositionLong =  startingLocationLongitudes.get(0);
            finalPositionLat = startingLocationLatitudes.get(0);

            //store these coordinates into arrays
            startingLocationLat = new double [] {startingLocationLatitudes.get(0)};
            startingLocationLong = new double[] {startingLocationLongitudes.get(0)};
        }
        else {
            for (int i = 0; i < Addresses.size(); i++) {
                // The Mercator x value in meters, taken from the longitude; for example, 10
                // degrees gives about 1,113,195 m.
                longInMeters[i] = EARTHRADIUS * (Math.toRadians(startingLocationLongitudes.get(i)));
                // The Mercator y value from the latitude, ln(tan(pi/4 + lat/2)) scaled by the
                // radius. It grows without bound near the poles, so points close to them dominate
                // the mean.
                latInMeters[i] = EARTHRADIUS * (Math.log(Math.tan(Math.PI / 4 + Math.toRadians(startingLocationLatitudes.get(i)) / 2)));

                finalLatLngInMeters[0] += longInMeters[i];
                finalLatLngInMeters[1] += latInMeters[i];

                // This inverts the projection for the single point, so longArray and latArray end
                // up with the input coordinates apart from rounding.
                longArray[i] = Math.toDegrees(longInMeters[i]/EARTHRADIUS);
                latArray[i] = Math.toDegrees((Math.PI/2)-2*Math.atan(Math.exp(-(latInMeters[i])/EARTHRADIUS)));
            }


            // The mean is taken in projected meters rather than degrees. Two points at latitude 0
            // and 60 give a midpoint near 32.7 degrees, not 30.
            finalLatLngInMeters[0] = finalLatLngInMeters[0] / (Addresses.size()); //this is the average cartesian coordinates
            finalLatLngInMeters[1] = finalLatLngInMeters[1] / (Addresses.size());

            finalPositionLong = Math.toDegrees(finalLatLngInMeters[0] / EARTHRADIUS); //convert back to decimal degrees
            finalPositionLat = Math.toDegrees((Math.PI / 2) - 2 * Math.atan(Math.exp(-(finalLatLngInMeters[1]) / EARTHRADIUS)));

            //store these coordinates into arrays
            startingLocationLat = latArray;
            startingLocationLong = longArray;
            // This goes to the error log level even though it only reports success.
            Log.e(TAG, "Locationlist: Finished compute location");
        }

    }


    /*Adds a starting location to the Addresses arraylist which is then displayed on the screen as a list
    * It can take a maximum of 10 locations
    * */
    private void addLocation(CarmenFeature place){
        // Once ten locations are held, further picks are ignored.
        if (Addresses.size() == 10) {
            Toast.makeText(LocationList.this, "Maximum Capacity Reached", Toast.LENGTH_SHORT).show();
        }
        else{
            ArrayAdapter<String> cities = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,Addresses);
            // The adapter wraps the same Addresses list, so the address added after it was built
            // still shows.
            Addresses.add(place.placeName()); // user friendly address of the inputted starting location
            addressList.setAdapter(cities);
            // The coordinates are appended in the same order as the address, which keeps the three
            // lists index-aligned.
            startingLocationLatitudes.add(place.center().latitude());
            startingLocationLongitudes.add(place.center().longitude());
        }
    }

    /* The following two methods use Mapboxes Geocoder which is used to interpolate user inputted locations
    * into exact coordinates. It searches for the location and presents the different results into
    * a dropdown menu which the user can select their true location.
    * */


    private void searchSuggestions(){


        Intent intent = getIntent();
        // The camera position passed by the launching intent biases the search, with 0,0 used when
        // it is absent.
        double cameraLongitude = intent.getDoubleExtra("longitude",0);
        double cameraLatitude = intent.getDoubleExtra("latitude",0);
        Point cameraLocation = Point.fromLngLat(cameraLongitude,cameraLatitude); //store the camera coordinates


        //PlaceOptions configures the place autocomplete search screen
        Intent intent1 = new PlaceAutocomplete.IntentBuilder() //builds the intent for the place autocomplete activity
                .accessToken(Mapbox.getAccessToken()) //retrieves the mapbox access token
                .placeOptions(PlaceOptions.builder()
                        .backgroundColor(Color.parseColor("#FFFFFF"))
                        .limit(10) //limits the dropdown menu when searching to only return 10 suggestions
                        .hint("Click here")
                        .proximity(cameraLocation) //biases the search results towards the camera coords
                        .build(PlaceOptions.MODE_CARDS))
                .build(LocationList.this);
        startActivityForResult(intent1,SEARCHSUGGESTIONS_REQUEST_CODE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Cancelled searches and other request codes add nothing.
        if (requestCode == SEARCHSUGGESTIONS_REQUEST_CODE && resultCode == RESULT_OK){
            CarmenFeature returnedLocation = PlaceAutocomplete.getPlace(data);
            addLocation(returnedLocation);


        }
    }
    /*Sends the user to the home screen instead of going back to the previous activity
    * */
    @Override
    public void onBackPressed() {
        // Launching the home screen in a new task leaves this activity in place instead of
        // finishing it.
        Intent startmain = new Intent(Intent.ACTION_MAIN);
        startmain.addCategory(Intent.CATEGORY_HOME);
        startmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startmain);
    }
}
