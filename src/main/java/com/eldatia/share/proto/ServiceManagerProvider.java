/*
 * Supplies the service locator with a new FollowInfoManager binder on each get(), built from the
 * held MasalaClient's context, client config, connection and alert manager.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.service.FollowInfoManager;

import sg.bigo.core.servicelocator.BinderHolder;

final class ServiceManagerProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    ServiceManagerProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new FollowInfoManager(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
