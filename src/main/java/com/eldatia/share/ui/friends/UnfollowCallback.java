/*
 * Receives the ack of an unfollow request sent by FollowClickListener and passes its result code
 * to UnfollowResultTask on the UI thread, where the adapter is updated.
 */
package com.eldatia.share.ui.friends;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendViewHolder;

import java.util.List;

import sg.bigo.common.ThreadUtils;

final class UnfollowCallback implements CommonAckListener {
    final FriendViewHolder holder;
    final List uids;

    UnfollowCallback(FriendViewHolder holder, List uids) {
        this.holder = holder;
        this.uids = uids;
    }

    @Override
    public final void onAck(int resultCode) throws RemoteException {
        ThreadUtils.runOnUiThread(new UnfollowResultTask(this, resultCode));
    }

    @Override
    public final IBinder asBinder() {
        // No binder backs this listener, so null is returned.
        return null;
    }
}
