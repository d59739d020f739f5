/*
 * Handles the ack of a follow request from FollowUtils. On result 0 it refreshes relations for the
 * followed uids, broadcasts them inside the app package and reports one follow event per uid; on 5
 * or 6 it posts a FollowLimitToast to the UI thread.
 */
package com.eldatia.share.proto;

import android.content.Intent;
import android.os.RemoteException;

import com.eldatia.share.proto.puller.FollowRelationPuller;
import com.eldatia.share.stat.FollowEventReporter;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class FollowResultCallback extends OneShotIntListener {
    FollowResultCallback(CommonAckListener listener, List uids, byte size, WeakReference ctxR) {
        super(listener);
        this.uids = uids;
        this.size = size;
        this.ctxR = ctxR;
    }

    @Override
    public final void onAck(int res) throws RemoteException {
        // The base class handles the ack first, for every result code.
        super.onAck(res);
        if (res == 0) {
            FollowRelationPuller.getInstance().pullRelations(((List<Integer>)this.uids));
            List<Integer> uids = this.uids;
            if (!CollectionUtils.isCollectionEmpty(uids)) {
                Intent intent = new Intent("com.eldatia.share.action.NOTIFY_ADD_FOLLOW");
                intent.putIntegerArrayListExtra("com.eldatia.share.action.NOTIFY_ADD_FOLLOW_UIDS", new ArrayList<>(uids));
                // Limits delivery to receivers in the app's own package.
                intent.setPackage("com.eldatia.share");
                BroadcastUtils.sendBroadcast(intent);
            }

            // Event type 1 is reported with the source byte; an empty list reports nothing.
            for(Integer uid: (List<Integer>)this.uids) {
                FollowEventReporter.reportFollow((byte) 1, uid.intValue(), this.size);
            }
        }
        else if (res == 6 || res == 5) {
            ThreadUtils.runOnUiThread(new FollowLimitToast(this, res));
        }
    }

    final List uids;
    final byte size;
    final WeakReference ctxR;
}
