/*
 * Holds the name and venue list Gson reads from the "name" and "venues" keys.
 */
package myapp.example.linkme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FourSquareResponse {
    @SerializedName("name")
    @Expose
    String name;

    @SerializedName("venues")
    @Expose
    ArrayList<FourSquareVenue> venues;

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes by the caller alter this object.
     */
    public ArrayList<FourSquareVenue> getVenues() {
        return venues;
    }

    @Override
    public String toString() {
        // Prints only the venues; name is left out.
        return "FourSquareResponse{" +
                "venues=" + venues +
                '}';
    }
}
