/*
 * Checks that SystemLocationClient holds back a GPS last-known fix that is three hours old and
 * passes on a fresh one. Robolectric shadows grant the fine location permission, enable the GPS
 * provider and plant the stale fix before requestUpdates. A new fix is then simulated, and the
 * callback should see it once the main looper runs.
 */
package com.eldatia.share.proto.collection.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.eldatia.share.utils.location.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class SystemLocationClientTest {
    @Test
    public void anHoursOldLastKnownFixIsNotDeliveredButANewOneIs() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(10, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3)));

        List<LocationInfo> delivered = new ArrayList<>();
        new SystemLocationClient().requestUpdates(delivered::add);
        // Callbacks posted to the main looper run only when it is idled, so the zero count is
        // checked after the stale fix has had its chance to arrive.
        ShadowLooper.idleMainLooper();
        assertEquals(0, delivered.size());

        shadowOf(manager).simulateLocation(fix(20, System.currentTimeMillis()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, delivered.size());
        // LocationInfo keeps latitude as an integer in millionths of a degree: 20.0 × 1,000,000 =
        // 20,000,000.
        assertEquals(20000000, delivered.get(0).latitude);
    }

    /**
     * Builds a GPS fix with the given latitude and time. Longitude stays at 30 because only the
     * latitude and the age are checked.
     */
    private static Location fix(double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(30);
        location.setTime(time);
        return location;
    }
}
