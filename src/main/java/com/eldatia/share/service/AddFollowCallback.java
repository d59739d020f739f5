/*
 * Handles the reply to the UidListOptionalReq sent by FollowInfoManager.pullRoomUsers. It shows a
 * failure toast when the code calls for one and forwards the response code to the caller's remote
 * listener. On timeout there is no toast and the listener gets 13.
 */
package com.eldatia.share.service;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.protocol.StatusRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class AddFollowCallback extends RequestCallback<StatusRes> {
    final FollowInfoManager owner;
    final CommonAckListener listener;

    AddFollowCallback(FollowInfoManager owner, CommonAckListener callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(StatusRes res) {
        LogDelegate.debug("PullRoomInfoManager", "handleAddFollowRes:" + res.resCode);
        // The toast task goes through the main looper, while the ack below runs on whichever
        // thread delivered the response.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new FollowResultToastTask(owner, res));
        try {
            if (listener != null) {
                // The toast is already queued at this point, so a RemoteException from a gone
                // caller only affects the ack, and it is just printed.
                listener.onAck(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        try {
            if (listener != null) {
                LogDelegate.debug("PullRoomInfoManager", "addFollow time out");
                listener.onAck(13);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
