package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.statistic.IStatisticManager;

import sg.bigo.core.servicelocator.a;

final class StatisticManagerProxyFactory implements a<Object> {
    StatisticManagerProxyFactory() {
    }

    @Override
    public final Object z(IBinder input) {
        // Converts the raw binder into the IStatisticManager proxy.
        return IStatisticManager.Stub.asInterface(input);
    }
}
