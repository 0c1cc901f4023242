package myapp.example.linkme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One venue of the "venues" list; Gson fills the fields by reflection and leaves a missing key null.
 */
public class FourSquareVenue {
    @SerializedName("name")
    @Expose
    String name;

    /**
     * null when the key is absent, and empty when the list is.
     */
    @SerializedName("categories")
    @Expose
    ArrayList<FourSquareCategory> categories;

    @SerializedName("location")
    @Expose
    FourSquareLocation location;

    public String getName() {
        return name;
    }

    /**
     * Returns the list itself, so changes to it show in the venue.
     */
    public ArrayList<FourSquareCategory> getCategories() {
        return categories;
    }

    public FourSquareLocation getLocation() {
        return location;
    }
}
