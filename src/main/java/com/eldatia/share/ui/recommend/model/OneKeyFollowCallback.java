/*
 * Acknowledgement listener for the bulk follow; it only logs the result code, so nothing from this
 * callback reaches the presenter or the UI.
 */
package com.eldatia.share.ui.recommend.model;

import android.os.IBinder;

import com.eldatia.share.proto.CommonAckListener;

import sg.bigo.log.LogDelegate;

final class OneKeyFollowCallback implements CommonAckListener {
    final FollowRequestTask owner;

    OneKeyFollowCallback(FollowRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onAck(int resCode) {
        LogDelegate.info("IFriendRecommendInteractorImp", "oneKeyFollow resCode == " +
                resCode);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
