/*
 * Forwards the reply to the PeerUidsReq sent by FollowInfoManager.pullRoomUsersEx to the caller's
 * remote listener, or 13 on timeout.
 */
package com.eldatia.share.service;

import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.protocol.PCS_FourIntMessage;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class DelFollowCallback extends RequestCallback<PCS_FourIntMessage> {
    final FollowInfoManager owner;
    final CommonAckListener listener;

    DelFollowCallback(FollowInfoManager owner, CommonAckListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(PCS_FourIntMessage res) {
        LogDelegate.debug("PullRoomInfoManager", "handleAddFollowRes:" + res);
        try {
            if (listener != null) {
                // The result code handed to the listener comes from this four-int message's extra
                // field rather than from a resCode field.
                listener.onAck(res.extra);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        LogDelegate.debug("PullRoomInfoManager", "delFollow time out");
        try {
            if (listener != null) {
                listener.onAck(13);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
