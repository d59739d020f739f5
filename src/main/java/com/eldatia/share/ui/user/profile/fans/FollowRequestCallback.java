/*
 * Ack listener for a follow request sent from FansAdapter.onClick. On result code 0 it posts
 * FollowStateUpdater to the tapped button's view, so the relation update runs on the UI thread. It
 * also reports the click, tagged follow_list for list type 0 or fans_list otherwise. Nonzero codes
 * leave the row unchanged.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.stat.ParamMap;
import com.eldatia.share.stat.follow.AlgoUserFollowStat;

final class FollowRequestCallback implements CommonAckListener {
    final FansAdapter adapter;
    final View view;
    final int uid;
    final UserInfoStruct struct;

    FollowRequestCallback(FansAdapter adapter, View view, int uid, UserInfoStruct struct) {
        this.adapter = adapter;
        this.view = view;
        this.uid = uid;
        this.struct = struct;
    }

    @Override
    public final void onAck(int resCode) throws RemoteException {
        if (resCode == 0) {
            String type = "0";

            if(adapter.mListType == 0) {
                type = adapter.mOwnerUid == 0 ? "8": "6";
            } else if(adapter.mListType == 2) {
                type = adapter.mOwnerUid == 0 ? "9": "7";
            }
            view.post(new FollowStateUpdater(this));

            String status = "follow_list";
            if (adapter.mListType == 0){
                status = "follow_list";
            }else {
                status = "fans_list";
            }

            AlgoUserFollowStat.reportFollowClick(0, struct.uid, 0, "", status, 1,0,2);
            new ParamMap().put("type", type);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
