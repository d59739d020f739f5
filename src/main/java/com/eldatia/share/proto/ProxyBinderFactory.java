package com.eldatia.share.proto;

import android.os.IBinder;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for AppUserManager into its interface for registry lookups.
 */
final class ProxyBinderFactory implements ProxyCreator<Object> {
    /**
     * The service registry calls this with the received binder; the result is what lookups hand
     * back.
     */
    ProxyBinderFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return AppUserManager.Stub.asInterface(input);
    }
}
