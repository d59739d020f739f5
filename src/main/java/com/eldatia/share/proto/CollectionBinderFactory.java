package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigManager;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for FetchServerConfigManager into its interface for registry lookups.
 */
final class CollectionBinderFactory implements ProxyCreator<Object> {
    /**
     * Holds no state, so one instance can serve every lookup.
     */
    CollectionBinderFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        // For a binder from this process asInterface hands back the local object, with no proxy.
        return FetchServerConfigManager.Stub.asInterface(input);
    }
}
