package myapp.example.linkme;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/*  This class prompts the user, requesting them to allow the location permission of the app.
*   If accepted, then the user can progress to the rest of the app.
* */
public class Permission extends AppCompatActivity{

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 9999; // The code used to track the location requests made by this class
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION}; // String array needed to prompt for permissions



    @Override
    /*Checks that location is turned on and that the location permission is granted,
    * then moves on to the location list
    * */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        AlertDialog.Builder alertRequest = new AlertDialog.Builder(this);
        alertRequest.setTitle("Please Enable Location Settings");
        alertRequest.setMessage("This app requires user location. Please turn on location in your phone settings, and restart the app.");
        alertRequest.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                return;
            }
        });
        //check the location settings of the phone. (cannot achieve location without this being enabled)
        if (!checkLocationSettings()){
            alertRequest.show();
        }
        //Now check initial location permissions
        else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) { //if they have already allowed permission then automatically progress to the next activity
            Intent locationList = new Intent(this, LocationList.class);
            startActivity(locationList);
        } else {
            // The result arrives in onRequestPermissionsResult under this request code.
            ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE); // prompt user to allow permissions
        }
    }

    /**
     * An empty override means Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /*Callback function of what happens when the app is asking for permission for location and the user answers
    *
    * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE: {
                // grantResults can be empty if the request was interrupted. On denial nothing
                // happens and the user stays on this screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted, direct to next gui activity
                    Intent locationList = new Intent(getApplicationContext(), LocationList.class);
                    startActivity(locationList);

                }
            }
        }
    }

    /*This method checks whether location is turned on in the phone settings. Without this the user would not be able to perform any
    * locational activity
    * */
    public boolean checkLocationSettings(){
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean locationIsEnabled = false;

        try {
            // Only the network provider is checked, so GPS alone counts as off. Any exception
            // leaves the flag false.
            locationIsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(java.lang.Exception ex){

        }
        if(!locationIsEnabled){
            return false;
        }

        return true;

    }

}
