package com.eldatia.share.proto;

import com.eldatia.share.service.FollowInfoManager;

import sg.bigo.core.servicelocator.b;

final class ServiceManagerProvider implements b {
    final MasalaClient context;

    ServiceManagerProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Builds a FollowInfoManager from context, client config, connection and alert manager.
        return new FollowInfoManager(context.context, context.clientConfig, context.connection, context.alertManager);
    }
}
