package com.eldatia.share.proto;

import android.os.IBinder;

import sg.bigo.core.servicelocator.a;

final class PurchaseManagerAdapter implements a<Object> {
    PurchaseManagerAdapter() {
    }

    @Override
    public final Object z(IBinder input) {
        // Wraps the channel binder in the PullRoomInfoManager proxy.
        return PullRoomInfoManager.PullRoomInfoManagerStub.asInterface(input);
    }
}
