/*
 * A Runnable run by the scheduler that stores one location through
 * LocationUtils.saveDeviceLocation2 with the application context. LocationProxy queues it from
 * saveLocation.
 */
package com.eldatia.share.proto.collection.location;

import com.eldatia.share.utils.location.LocationInfo;
import com.eldatia.share.utils.location.LocationUtils;

import sg.bigo.common.AppContextHolder;

final class SaveLocationTask implements Runnable {

    final LocationProxy owner;
    final LocationInfo location;

    SaveLocationTask(LocationProxy owner, LocationInfo location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public final void run() {
        LocationUtils.saveDeviceLocation2(AppContextHolder.getContext(), location);
    }
}
