/*
 * Forwards the reply to the DelFansReq sent by FollowInfoManager.pullUsers to the caller's remote
 * listener. The listener gets the response's resCode whatever its value, or 13 on timeout.
 */
package com.eldatia.share.service;

import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.protocol.DelFansRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class DelFansCallback extends RequestCallback<DelFansRes> {
    final FollowInfoManager owner;
    final CommonAckListener listener;

    DelFansCallback(FollowInfoManager owner, CommonAckListener callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(DelFansRes res) {
        LogDelegate.debug("PullRoomInfoManager", "handleDelFansRes:" + res);
        try {
            if (listener != null) {
                // The code is not checked here; every value, success or failure, goes through
                // onAck. A RemoteException from a gone caller is only printed.
                listener.onAck(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeout() {
        LogDelegate.debug("PullRoomInfoManager", "delFans time out");
        try {
            if (listener != null) {
                listener.onAck(13);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
