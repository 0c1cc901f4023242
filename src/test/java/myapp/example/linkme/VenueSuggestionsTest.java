/*
 * Robolectric tests of VenueSuggestions against a local HTTP server that VenueSearchServer starts
 * once per class. launch builds the same extras LocationList sends, then polls until the
 * RecyclerView has an adapter, since the venue results arrive after setup returns. The helpers
 * read back what the map holds and what the adapter binds for each row, and from these the tests
 * check markers, camera placement, rows and headers, tapping, failed searches and the review
 * request. The failure test points the foursquare.url system property at another server and
 * restores it in finally.
 */
package myapp.example.linkme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.sun.net.httpserver.HttpServer;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import foursquare.VenueSearchServer;

/** Against the Foursquare stand-in: the venue map and list, zooming to a venue, the review prompt. */
@RunWith(RobolectricTestRunner.class)
public class VenueSuggestionsTest {
    // Dam Square and Amsterdam Zuid, and their midpoint as LocationList computes it
    private static final double[] STARTING_LAT = {52.3731, 52.3389};
    private static final double[] STARTING_LONG = {4.8930, 4.8720};
    /**
     * The longitude, 4.8825, is the plain mean of 4.8930 and 4.8720.
     */
    private static final double[] MIDPOINT = {52.35601, 4.8825};

    private static HttpServer server;

    @BeforeClass
    public static void startFoursquare() throws Exception {
        server = VenueSearchServer.start();
    }

    @AfterClass
    public static void stopFoursquare() {
        server.stop(0);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 250 rounds of 20 ms, about 5 seconds, and then returns without
        // failing; the caller's next assertion reports a timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs work posted to the main thread, such as results delivered from the
            // searches.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches the screen with the extras LocationList sends and waits for the venue searches. */
    private static VenueSuggestions launch(double[] midpoint, double[] startingLat, double[] startingLong, Integer... options) throws Exception {
        ArrayList<String> addresses = new ArrayList<>();
        // One address per starting latitude, "Start 0", "Start 1" and so on; these become the
        // starting markers' titles checked below.
        for (int i = 0; i < startingLat.length; i++) {
            addresses.add("Start " + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueSuggestions.class)
                .putExtra("latitude", midpoint[0])
                .putExtra("longitude", midpoint[1])
                .putExtra("startingLat", startingLat)
                .putExtra("startingLong", startingLong)
                .putStringArrayListExtra("startingAddresses", addresses)
                .putExtra("searchRadius", 3)
                .putExtra("venueOptions", new ArrayList<>(Arrays.asList(options)));
        VenueSuggestions activity = Robolectric.buildActivity(VenueSuggestions.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        // A set adapter is the signal that the searches have finished.
        idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    private static MapboxMap map(VenueSuggestions activity) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(mapboxMap -> map[0] = mapboxMap);
        return map[0];
    }

    /** The row the list shows at a position, as its adapter binds it. */
    private static View row(RecyclerView list, int position) {
        // Creates and binds a fresh view holder with view type 0 for the given position, so rows
        // can be read whether or not they are laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The centre pixel of what an image view shows, once Glide has loaded it. */
    private static int centrePixel(ImageView image) throws InterruptedException {
        idleUntil(() -> image.getDrawable() != null);
        // The cast expects Glide to have set a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // For a 48 by 48 bitmap this reads the pixel at (24, 24).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int centrePixel(int drawable) {
        // Decodes the drawable resource directly, giving the reference pixel the loaded row image
        // is compared with.
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.name).equals(name)) {
                return i;
            }
        }
        // Fails the test, naming the venue, when no row shows that name.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void showsMarkersAndTheListOfVenuesAndFitsTheCamera() throws Exception {
        VenueSuggestions activity = launch(MIDPOINT, STARTING_LAT, STARTING_LONG, 1, 3);
        MapboxMap map = map(activity);

        // A marker per starting place and per venue with an address or city, with its category's
        // icon or its broad category's; none for the bakery without either, nor the diner 60 km away
        Map<String, String> markers = new HashMap<>();
        // The bounds start inverted, so the first marker sets all four.
        double north = -90, south = 90, east = -180, west = 180;
        for (MarkerOptions marker : map.getMarkers()) {
            // Markers without an icon map to an empty string; the others map to their icon id.
            markers.put(marker.getTitle(), marker.getIcon() == null ? "" : marker.getIcon().getId());
            // Any icon a marker has must carry a bitmap.
            assertTrue(marker.getIcon() == null || marker.getIcon().getBitmap() != null);
            north = Math.max(north, marker.getPosition().getLatitude());
            south = Math.min(south, marker.getPosition().getLatitude());
            east = Math.max(east, marker.getPosition().getLongitude());
            west = Math.min(west, marker.getPosition().getLongitude());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Start 0", "");
        expected.put("Start 1", "");
        expected.put("Pizzeria Napoli, Ferdinand Bolstraat 10, Amsterdam", "pizzaicon");
        expected.put("Trattoria Sole, Amsterdam", "foodicon");
        expected.put("Koffie Hoek, Van Baerlestraat 20", "coffeeicon");
        expected.put("Bar Boulevard, Weteringschans 30, Amsterdam", "beericon");
        expected.put("De Lounge, Amsterdam", "nightclubicon");
        // The maps are compared whole, so an extra marker or a missing one fails the test.
        assertEquals(expected, markers);

        // The camera is centred on all the markers, zoomed out from a single venue's zoom
        CameraPosition camera = map.getCameraPosition();
        // The camera target is the centre of the box around every marker.
        assertEquals((north + south) / 2, camera.target.getLatitude(), 1e-9);
        assertEquals((east + west) / 2, camera.target.getLongitude(), 1e-9);
        // A zoom below 18 shows the camera is wider than the zoom it uses for a single point, seen
        // in the tests below.
        assertTrue(camera.zoom < 18);

        // Each venue's row under its broad category's header: the address as "address, city",
        // the city or the address alone, or blank; the category and its list icon
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        // Index 1 is where the test expects the sticky header decoration, the second decoration
        // added to the list.
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(1);
        Map<String, String> rows = new HashMap<>();
        Map<String, Integer> pixels = new HashMap<>();
        int headerChanges = 0;
        String previousHeader = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The header text is read at each position the decoration would draw.
            String header = text(headers.getHeaderView(list, i), R.id.item_header);
            rows.put(text(row, R.id.name), header + " | " + text(row, R.id.address) + " | " + text(row, R.id.category));
            pixels.put(text(row, R.id.name), centrePixel(row.findViewById(R.id.image)));
            // Counting header changes between consecutive rows checks grouping: exactly 1 change
            // means all Food rows come before all Nightlife rows.
            if (previousHeader != null && !header.equals(previousHeader)) {
                headerChanges++;
            }
            previousHeader = header;
        }
        Map<String, String> expectedRows = new HashMap<>();
        expectedRows.put("Pizzeria Napoli", "Food | Ferdinand Bolstraat 10, Amsterdam | Pizza Place");
        expectedRows.put("Trattoria Sole", "Food | Amsterdam | Italian Restaurant");
        expectedRows.put("Koffie Hoek", "Food | Van Baerlestraat 20 | Coffee Shop");
        // A venue with neither address nor city shows a single space.
        expectedRows.put("Bakkerij Zuid", "Food |   | Bakery");
        expectedRows.put("Bar Boulevard", "Nightlife | Weteringschans 30, Amsterdam | Cocktail Bar");
        expectedRows.put("De Lounge", "Nightlife | Amsterdam | Lounge");
        assertEquals(expectedRows, rows);
        assertEquals(1, headerChanges);
        // The centre pixel of each row's loaded image must match that of the expected green icon.
        assertEquals(centrePixel(R.drawable.greenpizzaicon), (int) pixels.get("Pizzeria Napoli"));
        assertEquals(centrePixel(R.drawable.greenfoodicon), (int) pixels.get("Trattoria Sole"));
        // The bakery's row shows the dessert icon.
        assertEquals(centrePixel(R.drawable.greendesserticon), (int) pixels.get("Bakkerij Zuid"));
        assertEquals(centrePixel(R.drawable.greennightclubicon), (int) pixels.get("De Lounge"));
    }

    @Test
    public void venuesWithoutACategoryNameKeepTheirRowsInLine() throws Exception {
        // The playground's category has no name and the sports field has none at all
        RecyclerView list = launch(MIDPOINT, STARTING_LAT, STARTING_LONG, 4).findViewById(R.id.RecyclerView);
        // Option 4 yields 3 rows, including both venues that lack a category name.
        assertEquals(3, list.getAdapter().getItemCount());
        View park = row(list, rowOf(list, "Stadspark"));
        assertEquals("Amsterdam", text(park, R.id.address));
        assertEquals("Park", text(park, R.id.category));
        assertEquals("Zuidelijke Wandelweg 1", text(row(list, rowOf(list, "Sportveld")), R.id.address));
        // A category with no name shows a single space instead of shifting the row.
        assertEquals(" ", text(row(list, rowOf(list, "Speeltuin")), R.id.category));
    }

    @Test
    public void aFailedSearchShowsAMessageAndTheStartingPlaces() throws Exception {
        // The property is saved so the finally block can restore it for the other tests.
        String foursquare = System.getProperty("foursquare.url");
        // A server with nothing to serve answers each search with an error status
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.start();
        try {
            System.setProperty("foursquare.url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
            RecyclerView list = launch(MIDPOINT, STARTING_LAT, STARTING_LONG, 1).findViewById(R.id.RecyclerView);
            assertEquals("Venue search failed", ShadowToast.getTextOfLatestToast());
            // The adapter is set even though it has no rows, so launch's wait still ends.
            assertEquals(0, list.getAdapter().getItemCount());

            // Once it is gone, no server answers at all
            refusing.stop(0);
            ShadowToast.reset();
            VenueSuggestions activity = launch(MIDPOINT, STARTING_LAT, STARTING_LONG, 1, 3);
            assertEquals("Venue search failed", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
            // With no venues, the camera centres on the starting places: (52.3731 + 52.3389) / 2 =
            // 52.356.
            assertEquals((STARTING_LAT[0] + STARTING_LAT[1]) / 2, map(activity).getCameraPosition().target.getLatitude(), 1e-9);
        } finally {
            // Stopping again in finally cleans up if an assertion fails before the first stop.
            refusing.stop(0);
            System.setProperty("foursquare.url", foursquare);
        }
    }

    @Test
    public void tappingARowMovesTheCameraToThatVenue() throws Exception {
        VenueSuggestions activity = launch(MIDPOINT, STARTING_LAT, STARTING_LONG, 1);
        RecyclerView list = activity.findViewById(R.id.RecyclerView);
        MapboxMap map = map(activity);

        row(list, rowOf(list, "Koffie Hoek")).performClick();
        // A delta of 0 requires the venue's exact coordinates, and the zoom must be exactly 18.
        assertEquals(52.358, map.getCameraPosition().target.getLatitude(), 0);
        assertEquals(4.88, map.getCameraPosition().target.getLongitude(), 0);
        assertEquals(18, map.getCameraPosition().zoom, 0);

        // The bakery has no coordinate to go to: the camera stays
        CameraPosition before = map.getCameraPosition();
        row(list, rowOf(list, "Bakkerij Zuid")).performClick();
        // The camera position compares equal to the earlier one, so it has not moved.
        assertEquals(before, map.getCameraPosition());
    }

    @Test
    public void withoutVenuesTheCameraFitsTheStartingPlaces() throws Exception {
        // Haarlem alone: zoomed in on it
        double[] haarlem = {52.3874, 4.6363};
        // A single starting place and only option 1 are used.
        MapboxMap map = map(launch(haarlem, new double[]{haarlem[0]}, new double[]{haarlem[1]}, 1));
        assertEquals(haarlem[0], map.getCameraPosition().target.getLatitude(), 0);
        assertEquals(haarlem[1], map.getCameraPosition().target.getLongitude(), 0);
        assertEquals(18, map.getCameraPosition().zoom, 0);

        // Haarlem and Utrecht: centred between them
        map = map(launch(new double[]{52.24, 4.87}, new double[]{haarlem[0], 52.0894}, new double[]{haarlem[1], 5.1101}, 1));
        assertEquals((haarlem[0] + 52.0894) / 2, map.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals((haarlem[1] + 5.1101) / 2, map.getCameraPosition().target.getLongitude(), 1e-9);
        assertTrue(map.getCameraPosition().zoom < 18);
    }

    @Test
    public void theReviewRequestLeavesTheScreenWorking() throws Exception {
        // The store's review service can't be bound here: the request completes unsuccessfully
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        VenueSuggestions activity = launch(MIDPOINT, STARTING_LAT, STARTING_LONG, 3);
        // Idling runs the review request's callbacks before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The manager field has been set despite the failed request.
        assertNotNull(activity.manager);
        assertFalse(activity.isFinishing());
        // The list still holds its 2 rows after the request fails.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
    }
}
