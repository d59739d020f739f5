package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.proto.adapter.Linkd;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for Linkd into its interface for registry lookups.
 */
final class NestedBinderFactory implements ProxyCreator<Object> {
    /**
     * Called by the service registry with the binder it received; the returned object is what
     * lookups hand back.
     */
    NestedBinderFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return Linkd.Stub.asInterface(input);
    }
}
