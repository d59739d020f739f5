package com.eldatia.share.proto;

import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigManagerImpl;

import sg.bigo.core.servicelocator.b;

final class FetchConfigProvider implements b {
    final MasalaClient context;

    FetchConfigProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Builds the server-config fetcher from context, network config and connection; no alert
        // manager is passed.
        return new FetchServerConfigManagerImpl(context.context, context.networkConfig, context.connection);
    }
}
