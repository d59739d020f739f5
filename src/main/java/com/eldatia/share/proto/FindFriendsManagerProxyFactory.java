/*
 * Turns a raw IBinder into a FindFriendsManager interface through its stub's asInterface;
 * YYGlobals.init registers it for FindFriendsManager.class.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import com.eldatia.share.proto.friend.FindFriendsManager;

import sg.bigo.core.servicelocator.ProxyCreator;

final class FindFriendsManagerProxyFactory implements ProxyCreator<Object> {
    FindFriendsManagerProxyFactory() {
    }

    @Override
    public final Object create(IBinder input) {
        return FindFriendsManager.FindFriendsManagerStub.asInterface(input);
    }
}
