/*
 * Supplies the service locator with a new LbsServiceImpl binder on each get(), built around the
 * linkdCallback of the held MasalaClient.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.lbs.LbsServiceImpl;

import sg.bigo.core.servicelocator.BinderHolder;

final class ClientInfoProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    ClientInfoProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new LbsServiceImpl(context.linkdCallback);
    }
}
