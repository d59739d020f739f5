package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.proto.lbs.LbsService;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for LbsService into its interface for registry lookups.
 */
final class AppUserInfoBinderFactory implements ProxyCreator<Object> {
    /**
     * Package-private: only code in this package can create the factory.
     */
    AppUserInfoBinderFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        // Typed as Object, so a caller must cast the result to LbsService.
        return LbsService.LbsServiceStub.asInterface(input);
    }
}
