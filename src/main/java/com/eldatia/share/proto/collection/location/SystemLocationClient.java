/*
 * Implements LocationClient on top of Android's LocationManager. requestUpdates prefers the GPS
 * provider, then the network provider, among enabled providers. It delivers the last known fix
 * when that fix is under five minutes old; otherwise it registers a one-shot
 * LocationUpdateListener and keeps it in listener. That listener, or stopUpdates, later
 * unregisters it. deliverLocation turns each fix into a LocationInfo with coordinates stored as
 * integers.
 */
package com.eldatia.share.proto.collection.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.util.Log;

import com.eldatia.share.utils.location.LocationInfo;

import java.util.List;
import java.util.Locale;

import sg.bigo.common.AppContextHolder;

public final class SystemLocationClient implements LocationClient {

    @Override
    @UiThread
    @SuppressLint("MissingPermission")
    public final void requestUpdates(LocationCallback callback) {

        // system location
        LocationManager locationManager = (LocationManager) AppContextHolder.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // getSystemService can return null, and then nothing is delivered.
        if (locationManager == null) {
            logApi("locationManager null");
            return;
        }

        String provider;
        // getProviders(true) returns only enabled providers. If neither GPS nor network is
        // enabled, nothing is delivered and the update ends through LocationProxy's timeout.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            logApi("gps provider");
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            logApi("network provider");
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            logApi("provider null");
            return;
        }

        Location location = locationManager.getLastKnownLocation(provider);
        // A last known location is delivered only while it is within the cache's five minutes;
        // an older one is replaced by a single new fix.
        if (location != null && Math.abs(System.currentTimeMillis() - location.getTime()) < LocationProxy.SAFE_TIME) {
            logApi("use last location");
            deliverLocation(location, callback);

        } else {
            try {
                // Keeps at most one registered listener from this client.
                if (listener != null) {
                    // remove the previous listener if it is still registered
                    locationManager.removeUpdates(listener);
                }

                listener = new LocationUpdateListener(callback);
                // A null looper makes the request use the calling thread's looper, so the caller
                // needs one; any exception from the request is caught and only printed.
                locationManager.requestSingleUpdate(provider, listener, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void deliverLocation(Location location, LocationCallback callback) {
        LocationInfo info = new LocationInfo();
        info.accuracy = location.getAccuracy();
        // Degrees times one million, truncated toward zero: 22.5 becomes 22500000.
        info.latitude = (int) (location.getLatitude() * 1E6);
        info.longitude = (int) (location.getLongitude() * 1E6);
        info.generateSsidGpsSt(AppContextHolder.getContext());
        // The time of delivery is stored, not the fix time.
        info.timestamp = System.currentTimeMillis();

        // With a null callback the LocationInfo is built but not delivered.
        if (callback != null) {
            callback.onLocation(info);
        }
    }

    /**
     * The one-shot listener registered last, or null when none is registered.
     */
    private LocationListener listener;

    @Override
    public final void stopUpdates() {
        logApi("stopUpdateLocation");

        // The field is cleared before removal, so a repeated stopUpdates or requestUpdates does
        // not remove the same listener again.
        LocationListener listener = this.listener;
        this.listener = null;

        LocationManager locationManager = (LocationManager) AppContextHolder.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private final class LocationUpdateListener implements LocationListener {

        private final LocationCallback callback;

        private LocationUpdateListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onLocationChanged(Location location) {
            if (location != null) {
                logApi("onLocationChanged:" + location);
                deliverLocation(location, callback);
                // ReportingLocationListener then calls stopUpdates a second time through
                // stopLocationUpdate; by then listener is null, so only the log line runs.
                stopUpdates();
            }
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }
    }

    private static void logApi(String format, Object... args) {
        // Logs under the tag "LocationProxy:API" to separate these lines from LocationProxy's own.
        Log.i(LocationProxy.TAG + ":API", String.format(Locale.US, format, args));
    }
}
