/*
 * Converts the reply to FollowInfoManager.getFollowUserInfo into user structs, relation values and
 * a page timestamp for the remote listener. On error or timeout it reports the code together with
 * an option value.
 */
package com.eldatia.share.service;

import android.os.RemoteException;

import com.eldatia.share.proto.FollowUserInfoListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.model.FollowItem;
import com.eldatia.share.proto.protocol.StringListRes;
import com.eldatia.share.proto.protocol.UserInfoListRes;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.RequestCallback;

final class PullFollowUserInfoCallback extends RequestCallback<UserInfoListRes> {
    final FollowInfoManager owner;
    final FollowUserInfoListener listener;
    /**
     * The sent request, kept so a timeout can report its option value.
     */
    final StringListRes data;

    PullFollowUserInfoCallback(FollowInfoManager owner, FollowUserInfoListener listener, StringListRes req) {
        this.owner = owner;
        this.listener = listener;
        this.data = req;
    }

    @Override
    public void onResponse(UserInfoListRes a) {
        LogDelegate.debug("PullRoomInfoManager", "handleFollowUserRes:" + a);
        if (listener != null) {
            try {
                if (a.resCode == 0) {
                    List<UserInfoStruct> followPList = new ArrayList<>();
                    // relation_list[i] belongs to followPList.get(i).
                    int[] relation_list = new int[a.userInfoList.size()];
                    int i = 0;
                    for (FollowItem entry : a.userInfoList) {
                        UserInfoStruct p = FollowInfoManager.toUserInfo(entry);
                        followPList.add(p);
                        relation_list[i] = entry.relation;
                        i++;
                    }
                    // The last item's followTime, or 0 for an empty page; with items at times 500,
                    // 400 and 300 the listener gets 300.
                    long timestamp = 0;
                    int size = a.userInfoList.size();
                    if (size > 0) {
                        timestamp = a.userInfoList.get(size - 1).followTime;
                    }
                    listener.onFollowUserInfos(followPList, relation_list, timestamp, a.option,a.newFansCount);
                } else {
                    // The error path sends the response's option, while the timeout path sends the
                    // request's.
                    listener.onFollowUserInfoError(a.resCode, a.option);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout() {
        Logger.warn("PullRoomInfoManager", "pullFollowUserInfo timeout");
        try {
            if (listener != null) {
                listener.onFollowUserInfoError(13, data.option);
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
