/*
 * Holds one category's name, which Gson reads from the JSON key "name".
 */
package myapp.example.linkme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FourSquareCategory {
    @SerializedName("name")
    @Expose
    String name;

    public String getName() {
        return name;
    }
}
