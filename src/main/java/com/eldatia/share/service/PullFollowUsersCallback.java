/*
 * Handles the reply to FollowInfoManager.searchUsers. Success yields user structs with a parallel
 * relation array, while any other code, or 13 on timeout, goes to onResult.
 */
package com.eldatia.share.service;

import android.os.RemoteException;

import com.eldatia.share.proto.SearchUserInfoListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.model.FollowItem;
import com.eldatia.share.proto.protocol.SearchShortVideoFollowUserRes;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.RequestCallback;

final class PullFollowUsersCallback extends RequestCallback<SearchShortVideoFollowUserRes> {
    final FollowInfoManager owner;
    final SearchUserInfoListener listener;

    PullFollowUsersCallback(FollowInfoManager owner, SearchUserInfoListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(SearchShortVideoFollowUserRes a) {
        LogDelegate.debug("PullRoomInfoManager", "handleFollowUserRes:" + a);
        if (listener != null) {
            try {
                if (a.resCode == 0) {
                    List<UserInfoStruct> followPList = new ArrayList<>();
                    // relation_list[i] matches followPList.get(i).
                    int[] relation_list = new int[a.followUserList.size()];
                    int i = 0;
                    for (FollowItem entry : a.followUserList) {
                        UserInfoStruct p = FollowInfoManager.toUserInfo(entry);

                        followPList.add(p);
                        relation_list[i] = entry.relation;
                        i++;
                    }
                    listener.onUserInfoList(followPList, relation_list);
                } else {
                    listener.onResult(a.resCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout() {
        Logger.warn("PullRoomInfoManager", "pullFollowUserInfo timeout");
        try {
            if (listener != null) {
                listener.onResult(13);
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
