package com.eldatia.share.proto;

import android.os.IBinder;
import com.eldatia.share.proto.lbs.LbsService;

import sg.bigo.core.servicelocator.ProxyCreator;

/**
 * Turns the raw binder the service hands out for LbsService into its interface for registry lookups.
 */
final class LbsServiceProxyFactory implements ProxyCreator<Object> {
    LbsServiceProxyFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return LbsService.LbsServiceStub.asInterface(input);
    }
}
