/*
 * Watches the lifecycle passed to LocationProxy.registerApp. On ON_DESTROY it stops any running
 * location update and then removes itself, so it acts only once. It ignores every other event.
 */
package com.eldatia.share.proto.collection.location;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

class LocationLifecycleObserver implements GenericLifecycleObserver {

    final LocationProxy proxy;

    LocationLifecycleObserver(LocationProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // when app destroy, location should not be updated
            proxy.stopLocationUpdate();

            // unregister this observer
            source.getLifecycle().removeObserver(this);
        }
    }

}
