/*
 * Runs 10 seconds after the clients are asked. If the update is still flagged, it logs a timeout
 * and calls the failure debug hook. It then always calls stopLocationUpdate, which does nothing if
 * the update has already stopped.
 */
package com.eldatia.share.proto.collection.location;

final class TimeoutTask implements Runnable {

    final LocationProxy proxy;

    TimeoutTask(LocationProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void run() {
        // 定位超时处理
        if (proxy.mLocationUpdating.get()) {
            LocationProxy.log("timeout");
            LocationProxy.showDebugLocation(false);
        }

        proxy.stopLocationUpdate();
    }
}
