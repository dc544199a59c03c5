/*
 * Tests the farm address picker using Robolectric's location shadows and no server. With fine
 * location granted and a GPS fix, the screen shows an address and returns it with the coordinate.
 * Without the permission it shows the failure toast and finishes.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectFarmAddressActivityTest {

    /** B8: the device's position centres the map, its address is looked up and confirmed back. */
    @Test
    public void confirmsTheAddressOfTheDevicePosition() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before the activity starts, so the screen sees it during
        // setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.16);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled and this fix becomes its last known location, the position the map
        // centres on.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        SelectFarmAddressActivity activity = Robolectric.buildActivity(SelectFarmAddressActivity.class).setup().get();
        // Waits for the asynchronous address text before committing.
        FarmServerRule.await(() -> activity.tvLocation.getText().length() > 0);
        activity.btnCommit.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The address extra holds latitude and longitude to five decimals joined by a comma; the
        // coordinate extra uses six decimals joined by " , ".
        assertEquals("30.25000,120.16000", result.getStringExtra("address"));
        assertEquals("30.250000 , 120.160000", result.getStringExtra("coordinate"));
    }

    /** Without the location permission the screen says so and closes. */
    @Test
    public void closesWithoutTheLocationPermission() {
        SelectFarmAddressActivity activity = Robolectric.buildActivity(SelectFarmAddressActivity.class).setup().get();

        // No permission is granted in this test, so the screen finishes during setup itself.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.permissions_failure), Toasts.last());
    }
}
