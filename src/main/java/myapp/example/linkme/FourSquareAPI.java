/*
 * Declares a Retrofit endpoint that searches a venue service for places near a point and returns
 * the parsed response.
 */
package myapp.example.linkme;

import myapp.example.linkme.model.FourSquareJSON;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FourSquareAPI {
    /**
     * Retrofit appends ll, llAcc, radius and categoryId from the parameters to the fixed query
     * string.
     */
    @GET("/v2/venues/search?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&v=20200101")
    Call<FourSquareJSON> snapToPlace(@Query("ll") String location, @Query("llAcc") double accuracy, @Query("radius") int radius, @Query("categoryId") String venueTypes);

}
