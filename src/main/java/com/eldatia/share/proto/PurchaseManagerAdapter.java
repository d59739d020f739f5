/*
 * Converts an IBinder to a PullRoomInfoManager interface via its stub; YYGlobals.init registers it
 * for PullRoomInfoManager.class.
 */
package com.eldatia.share.proto;

import android.os.IBinder;

import sg.bigo.core.servicelocator.ProxyCreator;

final class PurchaseManagerAdapter implements ProxyCreator<Object> {
    PurchaseManagerAdapter() {
    }

    @Override
    public final Object create(IBinder input) {
        return PullRoomInfoManager.PullRoomInfoManagerStub.asInterface(input);
    }
}
