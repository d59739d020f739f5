package com.eldatia.share.proto;

import sg.bigo.core.servicelocator.b;

final class AppRequestProvider implements b {
    final MasalaClient context;

    AppRequestProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Builds a ShareServiceImpl from context, client config, connection and alert manager.
        return new ShareServiceImpl(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
