/*
 * Supplies the service locator with a new ClientInfoManager binder on each get(), built from the
 * held MasalaClient's context, network config, connection and alert manager.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.statics.ClientInfoManager;

import sg.bigo.core.servicelocator.BinderHolder;

final class SessionProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    SessionProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new ClientInfoManager(context.context, context.networkConfig, context.connection, context.alertManager);
    }
}
