/*
 * Handles a fresh fix: it queues the save, reports the fix, then stops the update, which clears
 * the flag, cancels the timeout and stops every client.
 */
package com.eldatia.share.proto.collection.location;

import com.eldatia.share.utils.location.LocationInfo;

final class ReportingLocationListener implements LocationCallback {

    final LocationProxy proxy;

    ReportingLocationListener(LocationProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onLocation(LocationInfo info) {
        proxy.saveLocation(info);
        proxy.reportLocation(info);
        proxy.stopLocationUpdate();
    }
}
