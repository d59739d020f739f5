package com.eldatia.share.proto;

import com.eldatia.share.proto.adapter.LinkdServiceImpl;

import sg.bigo.core.servicelocator.b;

final class LinkdProvider implements b {
    final MasalaClient context;

    LinkdProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Wraps the client's existing linkd manager instead of building a new connection.
        return new LinkdServiceImpl(context.linkdManager);
    }
}
