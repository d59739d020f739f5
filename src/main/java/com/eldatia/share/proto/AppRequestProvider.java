/*
 * Builds a new ShareServiceImpl binder on each get() call from the context, client config,
 * connection and alert manager held by the MasalaClient passed in.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import sg.bigo.core.servicelocator.BinderHolder;

final class AppRequestProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    AppRequestProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new ShareServiceImpl(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
