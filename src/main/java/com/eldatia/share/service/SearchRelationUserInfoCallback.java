/*
 * Handles the reply to FollowInfoManager.pullUserInfoEx. On success each info map becomes a user
 * struct passed to onUserInfoList; any other code goes to onStatus, and a timeout reports 13.
 */
package com.eldatia.share.service;

import android.os.RemoteException;

import com.eldatia.share.proto.GetUserInfoListener;
import com.eldatia.share.proto.protocol.SecondaryAppUserInfoListRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.RequestCallback;

final class SearchRelationUserInfoCallback extends RequestCallback<SecondaryAppUserInfoListRes> {
    final FollowInfoManager owner;
    final GetUserInfoListener listener;

    SearchRelationUserInfoCallback(FollowInfoManager owner, GetUserInfoListener callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(SecondaryAppUserInfoListRes res) {
        LogDelegate.debug("PullRoomInfoManager", "handleSearchFollowUserInfo:" + res);
        // Without a listener the reply is only logged.
        if (listener != null) {
            try {
                if (res.resCode == 0) {
                    // This callback passes 0 for both trailing arguments, both here and in
                    // onStatus.
                    listener.onUserInfoList(FollowInfoManager.toUserInfoList(res), 0 ,0);
                } else {
                    listener.onStatus(res.resCode, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout() {
        Logger.warn("PullRoomInfoManager", "searchRelationUserInfo timeout");
        try {
            if (listener != null) {
                listener.onStatus(13, 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
