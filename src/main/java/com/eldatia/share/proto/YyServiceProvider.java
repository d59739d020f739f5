/*
 * Supplies a new StatisticReporter binder on each get(). Unlike the other providers, it uses
 * nothing from the MasalaClient it holds.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.statistic.StatisticReporter;

import sg.bigo.core.servicelocator.BinderHolder;

final class YyServiceProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    YyServiceProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new StatisticReporter();
    }
}
