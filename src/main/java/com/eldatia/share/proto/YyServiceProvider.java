package com.eldatia.share.proto;

import com.eldatia.share.proto.statistic.StatisticReporter;

import sg.bigo.core.servicelocator.b;

final class YyServiceProvider implements b {
    final MasalaClient context;

    YyServiceProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final Object z() {
        // Returns a fresh StatisticReporter and uses none of the client's state.
        return new StatisticReporter();
    }
}
