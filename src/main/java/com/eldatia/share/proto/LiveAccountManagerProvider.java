package com.eldatia.share.proto;

import sg.bigo.core.servicelocator.b;

final class LiveAccountManagerProvider implements b {
    final MasalaClient context;

    LiveAccountManagerProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Builds a new LiveAccountManager from the shared client's context, config, connection and
        // alert manager on each call.
        return new LiveAccountManager(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
