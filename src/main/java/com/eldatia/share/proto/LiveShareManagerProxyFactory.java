/*
 * Turns a raw IBinder into a LiveShareManager interface through its stub's asInterface;
 * YYGlobals.init registers it for LiveShareManager.class.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.callback.LiveShareManager;

import sg.bigo.core.servicelocator.ProxyCreator;

final class LiveShareManagerProxyFactory implements ProxyCreator<Object> {
    LiveShareManagerProxyFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return LiveShareManager.LiveShareManagerStub.asInterface(input);
    }
}
