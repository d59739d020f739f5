package com.eldatia.share.proto;

import com.eldatia.share.statics.ClientInfoManager;

import sg.bigo.core.servicelocator.b;

final class SessionProvider implements b {
    final MasalaClient context;

    SessionProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Builds a ClientInfoManager from the network config, unlike the providers that pass
        // client config.
        return new ClientInfoManager(context.context, context.networkConfig, context.connection, context.alertManager);
    }
}
