/*
 * Runs the location cache check on a background thread; its Boolean result goes to
 * PermissionCheckCallback.
 */
package com.eldatia.share.proto.collection.location;

import java.util.concurrent.Callable;

final class LocationFetchTask implements Callable {

    final LocationProxy proxy;

    LocationFetchTask(LocationProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final Object call() throws Exception {
        return proxy.checkCacheOrReport();
    }
}
