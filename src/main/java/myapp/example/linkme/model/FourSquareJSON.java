/*
 * Wraps the top-level JSON object; Gson fills its single field from the "response" key.
 */
package myapp.example.linkme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FourSquareJSON {
    @SerializedName("response")
    @Expose
    FourSquareResponse response;

    public FourSquareResponse getResponse() {
        return response;
    }

    @Override
    public String toString() {
        // Prints the nested response through that object's own toString.
        return "FourSquareJSON{" +
                "response=" + response +
                '}';
    }
}
