/*
 * A Runnable that asks the shared LocationProxy instance to update the location each time it runs.
 * It keeps the MainActivity it was built with.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.proto.collection.location.LocationProxy;

final class UpdateLocationRunnable implements Runnable {
    final MainActivity activity;

    UpdateLocationRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LocationProxy.INSTANCE.updateLocation();
    }
}
