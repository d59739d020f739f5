package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.w.FindFriendsManager;

import sg.bigo.core.servicelocator.a;

final class FindFriendsManagerProxyFactory implements a<Object> {
    FindFriendsManagerProxyFactory() {
    }

    @Override
    public final Object z(IBinder input) {
        // Converts the raw binder into the FindFriendsManager proxy.
        return FindFriendsManager.FindFriendsManagerStub.asInterface(input);
    }
}
