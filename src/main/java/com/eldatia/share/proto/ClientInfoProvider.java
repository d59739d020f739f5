package com.eldatia.share.proto;

import com.eldatia.share.proto.lbs.LbsServiceImpl;

import sg.bigo.core.servicelocator.b;

final class ClientInfoProvider implements b {
    final MasalaClient context;

    ClientInfoProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Builds the LBS service around the client's linkd callback.
        return new LbsServiceImpl(context.linkdCallback);
    }
}
