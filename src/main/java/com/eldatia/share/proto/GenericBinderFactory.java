/*
 * Converts a raw IBinder into an ILoginManager through the stub's asInterface, so a null binder
 * gives null and a same-process binder comes back without a proxy.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for ILoginManager into its interface for registry lookups.
 */
final class GenericBinderFactory implements ProxyCreator<Object> {
    GenericBinderFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return ILoginManager.LoginManagerStub.asInterface(input);
    }
}
