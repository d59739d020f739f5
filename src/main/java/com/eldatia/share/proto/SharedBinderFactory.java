package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.statics.ClientInfoService;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for ClientInfoService into its interface for registry lookups.
 */
final class SharedBinderFactory implements ProxyCreator<Object> {
    SharedBinderFactory() {
    }

    /**
     * The service registry calls this with the received binder. The result is what lookups hand
     * back.
     */
    @Override
    public final Object create(IBinder input) {
        return ClientInfoService.Stub.asInterface(input);
    }
}
