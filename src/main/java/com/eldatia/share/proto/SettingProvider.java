/*
 * Supplies the service locator with a new SettingManager binder on each get(), built from the held
 * MasalaClient's context, network config, client config and connection.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.setting.SettingManager;

import sg.bigo.core.servicelocator.BinderHolder;

final class SettingProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    SettingProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new SettingManager(context.context, context.networkConfig, context.clientConfig, context.connection);
    }
}
