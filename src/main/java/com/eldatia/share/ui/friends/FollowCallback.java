/*
 * Receives the ack of a follow request and hands its result code to FollowResultTask on the UI
 * thread, where the adapter is changed.
 */
package com.eldatia.share.ui.friends;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendViewHolder;

import java.util.List;

import sg.bigo.common.ThreadUtils;

final class FollowCallback implements CommonAckListener {
    final FriendViewHolder holder;
    final List uids;

    FollowCallback(FriendViewHolder holder, List uids) {
        this.holder = holder;
        this.uids = uids;
    }

    @Override
    public final void onAck(int resCode) throws RemoteException {
        ThreadUtils.runOnUiThread(new FollowResultTask(this, resCode));
    }

    @Override
    public final IBinder asBinder() {
        // No binder backs this listener, so null is returned.
        return null;
    }
}
