/*
 * Robolectric tests that drive LocationList through its add button, list rows and three dialogs,
 * then check the rows, the coordinate lists it keeps and the intent it starts for
 * VenueSuggestions. addPlace runs the real place search screen and hands that screen's result back
 * to the activity. showingDialog idles the main looper so the committed dialog fragment exists
 * before it is looked up by tag. Each test starts from a fresh activity built in launch.
 */
package myapp.example.linkme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Adding and removing starting places, the midpoint, the radius and the categories. */
@RunWith(RobolectricTestRunner.class)
public class LocationListTest {
    // Two places of stubs/places.txt: latitude, longitude
    private static final double[] DAM = {52.3731, 4.8930};
    private static final double[] ZUID = {52.3389, 4.8720};

    private LocationList activity;
    private ListView addressList;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready.
        activity = Robolectric.buildActivity(LocationList.class).setup().get();
        addressList = activity.findViewById(R.id.addressList);
    }

    /** Taps the add button, types into the search screen it opens and picks the first result. */
    private void addPlace(String text) {
        activity.findViewById(R.id.btn_addspot).performClick();
        // Takes the search intent the add button recorded; sending the result back with that same
        // intent keeps the request code matching.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        PlaceAutocompleteActivity screen = Robolectric.buildActivity(PlaceAutocompleteActivity.class, search.intent).setup().get();
        // The search screen's content view holds the text field as child 0 and the result list as
        // child 1, as used below.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(text);
        ((ListView) layout.getChildAt(1)).performItemClick(null, 0, 0);
        // receiveResult passes the code and data the search screen set into the activity's
        // onActivityResult.
        shadowOf(activity).receiveResult(search.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private AlertDialog showingDialog(String tag) {
        // The fragment transaction is pending until the looper runs, so without this idle
        // findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the click handlers run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterRadius(String radius) {
        activity.findViewById(R.id.btn_done).performClick();
        AlertDialog dialog = showingDialog("searchRadiusDialog");
        ((EditText) dialog.findViewById(R.id.edit_radius)).setText(radius);
        clickOk(dialog);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Each adapter item is read as a String, the text the row shows.
        for (int i = 0; i < addressList.getAdapter().getCount(); i++) {
            rows.add((String) addressList.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void pickedPlacesJoinTheListWithTheirCoordinatesUpToTen() {
        addPlace("Dam Square");
        addPlace("Amsterdam Zuid");

        assertEquals(Arrays.asList("Dam Square, Amsterdam, Netherlands", "Amsterdam Zuid, Zuidplein, Amsterdam, Netherlands"), rows());
        assertEquals(Arrays.asList(DAM[0], ZUID[0]), activity.startingLocationLatitudes);
        assertEquals(Arrays.asList(DAM[1], ZUID[1]), activity.startingLocationLongitudes);

        // i runs from 2 to 9, adding 8 more places for a total of 10.
        for (int i = 2; i < 10; i++) {
            addPlace("Dam");
        }
        assertEquals(10, rows().size());
        // An 11th place is refused with a toast, and both the rows and the coordinate lists stay
        // at 10.
        addPlace("Dam");
        assertEquals("Maximum Capacity Reached", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows().size());
        assertEquals(10, activity.startingLocationLatitudes.size());
    }

    @Test
    public void confirmingTheDeleteDialogRemovesTheTappedRowAndItsCoordinates() {
        addPlace("Dam Square");
        addPlace("Amsterdam Zuid");
        addPlace("Rijksmuseum");

        // Position 1 is the second row, Amsterdam Zuid.
        addressList.performItemClick(null, 1, 1);
        AlertDialog dialog = showingDialog("deleteItemDialog");
        // Cancelling leaves all 3 rows in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, rows().size());

        addressList.performItemClick(null, 1, 1);
        clickOk(showingDialog("deleteItemDialog"));
        assertEquals(Arrays.asList("Dam Square, Amsterdam, Netherlands", "Rijksmuseum, Museumstraat 1, Amsterdam, Netherlands"), rows());
        // After Zuid is removed, the latitudes hold Dam's value and then the third place's, so the
        // coordinate lists shrink in step with the rows.
        assertEquals(Arrays.asList(DAM[0], 52.3600), activity.startingLocationLatitudes);
        assertEquals(Arrays.asList(DAM[1], 4.8852), activity.startingLocationLongitudes);
    }

    @Test
    public void theRadiusMustBeGivenAndWithinOneToAHundredKilometres() {
        activity.findViewById(R.id.btn_done).performClick();
        // With no places added, the done button only shows this toast and opens no radius dialog.
        assertEquals("Please add more starting locations", ShadowToast.getTextOfLatestToast());

        addPlace("Dam Square");
        enterRadius("");
        assertEquals("Please enter a search radius", ShadowToast.getTextOfLatestToast());
        enterRadius("0");
        assertEquals("Search radius invalid", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assertion cannot pass on the earlier toast with the same
        // text.
        ShadowToast.reset();
        enterRadius("101");
        assertEquals("Search radius invalid", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        enterRadius("99999999999"); // digits alone, but beyond a whole number's range
        assertEquals("Search radius invalid", ShadowToast.getTextOfLatestToast());
        // None of the rejected radii opened the category dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("checkBoxDialog"));

        // 100 is accepted, so the upper bound is inclusive; showingDialog asserts that the
        // category dialog is shown.
        enterRadius("100");
        showingDialog("checkBoxDialog");
    }

    @Test
    public void checkedCategoriesStartTheVenuesAtTheMercatorMidpoint() {
        addPlace("Dam Square");
        addPlace("Amsterdam Zuid");
        enterRadius("3");
        AlertDialog categories = showingDialog("checkBoxDialog");
        ListView items = categories.getListView();
        assertEquals("Food", items.getAdapter().getItem(0));
        assertEquals("Outdoors and Recreation", items.getAdapter().getItem(3));
        // Nightlife is clicked before Food, yet venueOptions below comes out as 1, 3 in ascending
        // order.
        items.performItemClick(null, 2, 2); // Nightlife first: the codes come out sorted
        items.performItemClick(null, 0, 0); // Food
        clickOk(categories);

        Intent venues = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueSuggestions.class.getName(), venues.getComponent().getClassName());
        // The mean of the two places in Web Mercator metres, turned back into degrees
        double y = (Math.log(Math.tan(Math.PI / 4 + Math.toRadians(DAM[0]) / 2))
                + Math.log(Math.tan(Math.PI / 4 + Math.toRadians(ZUID[0]) / 2))) / 2;
        // Averages the two latitudes as Mercator y values, y = ln tan(pi/4 + lat/2), and converts
        // the mean back with 2 atan(e^y) - pi/2.
        assertEquals(Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2), venues.getDoubleExtra("latitude", 0), 1e-9);
        // Longitude is a plain mean: (4.8930 + 4.8720) / 2 = 4.8825.
        assertEquals((DAM[1] + ZUID[1]) / 2, venues.getDoubleExtra("longitude", 0), 1e-9);
        assertArrayEquals(new double[]{DAM[0], ZUID[0]}, venues.getDoubleArrayExtra("startingLat"), 1e-9);
        assertArrayEquals(new double[]{DAM[1], ZUID[1]}, venues.getDoubleArrayExtra("startingLong"), 1e-9);
        assertEquals(activity.Addresses, venues.getStringArrayListExtra("startingAddresses"));
        assertEquals(3, venues.getIntExtra("searchRadius", 0));
        // The checked boxes arrive as integer codes, not as the labels shown in the dialog.
        assertEquals(Arrays.asList(1, 3), venues.getIntegerArrayListExtra("venueOptions"));
    }

    @Test
    public void onePlaceIsItsOwnMidpoint() {
        addPlace("Amsterdam Zuid");
        enterRadius("1");
        clickOk(showingDialog("checkBoxDialog"));

        Intent venues = shadowOf(activity).getNextStartedActivity();
        // A delta of 0 requires exact equality, so a single place must come back unchanged, with
        // no loss from a Mercator round trip.
        assertEquals(ZUID[0], venues.getDoubleExtra("latitude", 0), 0);
        assertEquals(ZUID[1], venues.getDoubleExtra("longitude", 0), 0);
        // Confirming with nothing checked sends an empty list rather than leaving the extra out.
        assertEquals(Arrays.asList(), venues.getIntegerArrayListExtra("venueOptions"));
    }

    @Test
    public void backGoesToTheHomeScreen() {
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Back starts the launcher's home intent instead of returning to an earlier screen.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
