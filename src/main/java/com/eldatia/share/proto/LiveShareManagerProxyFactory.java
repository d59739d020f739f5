package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.callback.LiveShareManager;

import sg.bigo.core.servicelocator.a;

final class LiveShareManagerProxyFactory implements a<Object> {
    LiveShareManagerProxyFactory() {
    }

    @Override
    public final Object z(IBinder input) {
        // Converts the raw binder into the LiveShareManager proxy.
        return LiveShareManager.LiveShareManagerStub.asInterface(input);
    }
}
