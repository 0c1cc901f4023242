package myapp.example.linkme;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import foursquare.VenueSearchServer;

/**
 * Starts the app in Robolectric, as a device with location on and the permission granted would:
 * from its launcher intent, following each screen it opens, and prints what each one shows. The
 * Foursquare stand-in is up meanwhile. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Up before the first screen, so the venue searches reach it.
        HttpServer foursquare = VenueSearchServer.start();
        Application application = RuntimeEnvironment.getApplication();
        // Same state as the permission test's granted path, so the start gate lets the app
        // through.
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // The manifest's launcher activity.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Follows each screen to the one it starts, and stops at a screen that starts nothing.
        while (intent != null) {
            // The named class must extend Activity, or asSubclass throws ClassCastException.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
            print(screen.getWindow().getDecorView());
            intent = shadowOf(screen).getNextStartedActivity();
        }
        foursquare.stop(0);
    }

    private static void print(View view) {
        // Only shown text views; buttons and edit fields are TextViews, so they print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // Depth first, in child order, as the screen lays them out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
