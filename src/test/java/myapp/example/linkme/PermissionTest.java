/*
 * Robolectric tests of the Permission screen. Each test sets the location provider and permission
 * state on the shadows before building the activity, then checks whether the screen shows the
 * settings alert, asks for the location permission or starts LocationList. The @Before method
 * turns the network provider on, so only the first test sees location switched off.
 */
package myapp.example.linkme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start gate: location settings and the location permission. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private Application application;

    @Before
    public void locationOn() {
        application = RuntimeEnvironment.getApplication();
        // Network location is on at the start of every test; the first test switches it off again.
        setNetworkLocation(true);
    }

    private void setNetworkLocation(boolean enabled) {
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    @Test
    public void locationOffShowsTheAlertAndOpensNothing() {
        setNetworkLocation(false);
        // The permission is granted here, so the disabled location setting is the only thing
        // blocking the screen.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Permission activity = Robolectric.buildActivity(Permission.class).setup().get();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The title view is found through appcompat's alertTitle id, which AlertDialog uses for
        // its heading.
        TextView title = alert.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Please Enable Location Settings", title.getText().toString());
        // null means no activity was started while the alert is up.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantedPermissionOpensTheLocationList() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Permission activity = Robolectric.buildActivity(Permission.class).setup().get();

        assertEquals(LocationList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void askedPermissionOpensTheLocationListOnlyWhenGranted() {
        // No permission is granted beforehand, so the screen has to ask for it.
        Permission activity = Robolectric.buildActivity(Permission.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Robolectric records the permission request as a started activity; reading it here means
        // the later calls see only intents started after this point.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadow.getNextStartedActivity());
        activity.onBackPressed();
        // Back after a denial does not finish the screen.
        assertFalse(activity.isFinishing());

        // The same request code, now answered as granted, opens the list.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationList.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
