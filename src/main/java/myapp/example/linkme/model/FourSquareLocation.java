package myapp.example.linkme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A venue's location. Gson reads the numeric lat and lng as strings; a missing address or city
 * stays null.
 */
public class FourSquareLocation {
    @SerializedName("address")
    @Expose
    String address;

    @SerializedName("city")
    @Expose
    String city;

    @SerializedName("lat")
    @Expose
    String lat;

    @SerializedName("lng")
    @Expose
    String lng;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the text as read, or null.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
