/*
 * Supplies the service locator with a new LinkdServiceImpl binder on each get(), wrapping the held
 * MasalaClient's linkdManager.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.adapter.LinkdServiceImpl;

import sg.bigo.core.servicelocator.BinderHolder;

final class LinkdProvider implements BinderHolder<IBinder> {
    final MasalaClient context;

    LinkdProvider(MasalaClient client) {
        context = client;
    }

    @Override
    public final IBinder get() {
        return new LinkdServiceImpl(context.linkdManager);
    }
}
