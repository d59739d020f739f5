package com.eldatia.share.proto;

import com.eldatia.share.proto.setting.SettingManager;

import sg.bigo.core.servicelocator.b;

final class SettingProvider implements b {
    final MasalaClient context;

    SettingProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // The setting manager is the only provider here that takes both network and client config.
        return new SettingManager(context.context, context.networkConfig, context.clientConfig, context.connection);
    }
}
