/*
 * Turns a raw IBinder into an IStatisticManager interface through its stub; YYGlobals.init
 * registers it for IStatisticManager.class.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.statistic.IStatisticManager;

import sg.bigo.core.servicelocator.ProxyCreator;

final class StatisticManagerProxyFactory implements ProxyCreator<Object> {
    StatisticManagerProxyFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return IStatisticManager.Stub.asInterface(input);
    }
}
