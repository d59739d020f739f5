/*
 * Turns a raw IBinder into an ILiveAccountManager interface through its stub's asInterface;
 * YYGlobals.init registers it for ILiveAccountManager.class.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.account.ILiveAccountManager;

import sg.bigo.core.servicelocator.ProxyCreator;

final class LiveAccountManagerProxyFactory implements ProxyCreator<Object> {
    LiveAccountManagerProxyFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return ILiveAccountManager.LiveAccountManagerStub.asInterface(input);
    }
}
