/*
 * Coordinates one device-location update at a time. updateLocation sets mLocationUpdating and runs
 * LocationFetchTask in the background, which reports a cached location if it is under five minutes
 * old. PermissionCheckCallback takes that result; if nothing was reported and permission is held,
 * it starts a 10-second timeout and asks each client. A fix reaches ReportingLocationListener,
 * which saves the fix, reports it and stops the update. stopLocationUpdate is the only place the
 * flag is cleared; it is reached from that listener, from the timeout, or when the registered
 * lifecycle is destroyed.
 */
package com.eldatia.share.proto.collection.location;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.util.Log;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.location.LocationInfo;
import com.eldatia.share.utils.location.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

/**
 * proxy object for update user position.
 * 1. use a recent cached position if there is one
 * 2. otherwise, with location permission, ask the location clients for a new position
 * 3. save user position to local
 */
public enum LocationProxy {
    INSTANCE;

    public static final String TAG = "LocationProxy";
    /**
     * compareAndSet lets only one caller start an update and only one caller stop it.
     */
    AtomicBoolean mLocationUpdating = new AtomicBoolean(false);

    // save update and callback, if we have multi client in the future
    final LocationCallback mUpdateAndReportListener = new ReportingLocationListener(this);
    /**
     * An unmodifiable list, built once in the constructor with a single SystemLocationClient.
     */
    final List<LocationClient> mClients;
    /**
     * Kept as one instance so removeTimeoutTask can cancel the runnable that was posted.
     */
    private Runnable mTimeoutWatchDog = new TimeoutTask(this);

    LocationProxy() {
        List<LocationClient> clients = new ArrayList<>(2);
        clients.add(new SystemLocationClient());

        mClients = Collections.unmodifiableList(clients);
    }

    public final void registerApp(LifecycleOwner application) {
        application.getLifecycle().addObserver(new LocationLifecycleObserver(this));
    }

    /**
     * 10,000 ms, counted from the moment the clients are asked.
     */
    private static final long TIME_OUT = 10000;
    /**
     * 300,000 ms; the same limit applies to the stored cache here and to the last known fix in
     * SystemLocationClient.
     */
    static final long SAFE_TIME = TimeUnit.MINUTES.toMillis(5);

    public final void updateLocation() {
        // While the flag is true, further calls do nothing until stopLocationUpdate clears it.
        if (mLocationUpdating.compareAndSet(false, true)) {
            log("updateLocation");

            // check location cache, then request updates if there is none
            TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new LocationFetchTask(this), new PermissionCheckCallback(this));
        }
    }

    final void startTimeoutTask() {
        ThreadUtils.postDelayed(mTimeoutWatchDog, TIME_OUT);
    }

    private void removeTimeoutTask() {
        ThreadUtils.removeCallbacks(mTimeoutWatchDog);
    }

    /**
     * Stop the running update and all location clients
     */
    public final void stopLocationUpdate() {
        // A second call is a no-op, so a timeout that fires after the listener already stopped
        // changes nothing.
        if (mLocationUpdating.compareAndSet(true, false)) {
            log("stop location");
            removeTimeoutTask();

            for (LocationClient client : mClients) {
                client.stopUpdates();
            }
        }
    }

    /**
     * A stored location 4 minutes old gives 240,000 < 300,000, so it is reported and true is
     * returned; at 6 minutes, false is returned and nothing is reported. Because of abs, a
     * timestamp up to 5 minutes in the future also counts as fresh.
     */
    final boolean checkCacheOrReport() {
        LocationInfo info = LocationUtils.getDeviceLocation2(AppContextHolder.getContext());
        boolean hasCache = info != null && locationInSafeTime(info);

        if (hasCache) {
            log("position has cache:" + info);
            reportLocation(info);
        }

        return hasCache;
    }

    private boolean locationInSafeTime(@NonNull LocationInfo info) {
        return Math.abs(System.currentTimeMillis() - info.timestamp) < SAFE_TIME;
    }

    /**
     * The write is done on a background scheduler thread.
     */
    final void saveLocation(LocationInfo info) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new SaveLocationTask(this, info));
    }

    final boolean hasLocationPermission() {
        return DeviceInfoUtils.hasLocationPermission(AppContextHolder.getContext());
    }

    /**
     * Reads the location fields for reporting; no request is sent here
     */
    final void reportLocation(LocationInfo info) {
        try {
            if (false) {
                throw (YYServiceUnboundException) null;
            }
            //don't report by proto
            showDebugLocation(true);
            log("reportLocation:" + info);
            int latitude = info.latitude;
            int longitude = info.longitude;
            String city = info.city;
            String adCode = info.adCode;
            String languageCode = info.languageCode;
            int locationType = info.locationType;
            String originJson = info.originJson;
            ResultListener callback = new NearbyUpdateNotifier(this);

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives true when a location is reported, and false on timeout or when permission is
     * missing.
     */
    public static void showDebugLocation(boolean success) {
        //do nothing
    }

    static void log(String format, Object... args) {
        // Locale.US keeps number formatting independent of the device locale.
        Log.i(TAG, String.format(Locale.US, format, args));
    }
}
