package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.AccountService.ILiveAccountManager;

import sg.bigo.core.servicelocator.a;

final class LiveAccountManagerProxyFactory implements a<Object> {
    LiveAccountManagerProxyFactory() {
    }

    @Override
    public final Object z(IBinder input) {
        // Converts the raw binder into the ILiveAccountManager proxy for registry lookups.
        return ILiveAccountManager.LiveAccountManagerStub.asInterface(input);
    }
}
