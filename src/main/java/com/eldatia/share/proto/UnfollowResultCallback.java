/*
 * Handles the ack of an unfollow request from FollowUtils. On result 0 or 200 it removes the uids
 * from FollowCache, broadcasts them inside the app package and reports one unfollow event per uid.
 * Any other code stops after the base class handling.
 */
package com.eldatia.share.proto;

import android.content.Intent;
import android.os.RemoteException;

import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.stat.FollowEventReporter;

import sg.bigo.common.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;

final class UnfollowResultCallback extends OneShotIntListener {
    UnfollowResultCallback(com.eldatia.share.proto.CommonAckListener listener, List uids, byte size) {
        super(listener);

        this.uids = uids;

        this.size = size;
    }

    @Override
    public final void onAck(int res) throws RemoteException {
        super.onAck(res);
        // Both 0 and 200 count as success here, while the follow path checks only 0.
        if (res != 200 && res != 0) {
            return;
        }

        FollowCache config = FollowCache.getInstance();
        config.unfollow(this.uids);

        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW");
        intent.putIntegerArrayListExtra("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW_UIDS", new ArrayList<Integer>(this.uids));
        intent.setPackage("com.eldatia.share");
        BroadcastUtils.sendBroadcast(intent);

        for (Integer uid: (List<Integer>)this.uids) {
            // Event type 2 marks an unfollow, against 1 for a follow.
            FollowEventReporter.reportFollow((byte) 2, uid.intValue(), this.size);
        }
    }

    final List uids;
    final byte size;
}
