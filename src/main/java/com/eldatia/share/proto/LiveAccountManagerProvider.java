/*
 * Supplies the service locator with a new LiveAccountManager binder on each get(), built from the
 * held MasalaClient's context, client config, connection and alert manager.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import sg.bigo.core.servicelocator.BinderHolder;

final class LiveAccountManagerProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    LiveAccountManagerProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new LiveAccountManager(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
