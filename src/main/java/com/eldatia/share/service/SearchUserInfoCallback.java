/*
 * Handles the reply to FollowInfoManager.pullUserInfo. On resCode 0 the info maps become user
 * structs passed to onUserInfoList; otherwise onStatus gets the code, and a timeout reports 13.
 */
package com.eldatia.share.service;

import android.os.RemoteException;

import com.eldatia.share.proto.GetUserInfoListener;
import com.eldatia.share.proto.protocol.AppUserInfoListRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.RequestCallback;

final class SearchUserInfoCallback extends RequestCallback<AppUserInfoListRes> {
    final FollowInfoManager owner;
    final GetUserInfoListener listener;

    SearchUserInfoCallback(FollowInfoManager owner, GetUserInfoListener callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(AppUserInfoListRes a) {
        LogDelegate.debug("PullRoomInfoManager", "handleSearchUserInfo:" + a);
        if (listener != null) {
            try {
                if (a.resCode == 0) {
                    // The trailing arguments are fixed at 0, and an empty result list still goes
                    // through onUserInfoList.
                    listener.onUserInfoList(FollowInfoManager.toUserInfoList(a), 0 , 0);
                } else {
                    listener.onStatus(a.resCode,0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout() {
        Logger.warn("PullRoomInfoManager", "searchUserInfo timeout");
        try {
            if (listener != null) {
                listener.onStatus(13,0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
