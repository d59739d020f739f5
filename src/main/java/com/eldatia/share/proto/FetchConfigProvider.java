/*
 * Supplies the service locator with a new FetchServerConfigManagerImpl binder on each get(), built
 * from the held MasalaClient's context, network config and connection.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigManagerImpl;

import sg.bigo.core.servicelocator.BinderHolder;

final class FetchConfigProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    FetchConfigProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new FetchServerConfigManagerImpl(context.context, context.networkConfig, context.connection);
    }
}
