/*
 * Ack listener for the unfollow request sent by FollowClickListener. Only on result code 0 does it
 * report the click to AlgoUserFollowStat, tagged follow_list for list type 0 and fans_list for any
 * other type. Other codes are ignored, and the button state was already changed before the request
 * was sent.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.stat.follow.AlgoUserFollowStat;

final class FollowCallback implements CommonAckListener {
    final FansAdapter adapter;
    final int uid;

    FollowCallback(FansAdapter adapter, int uid) {
        this.adapter = adapter;
        this.uid = uid;
    }

    @Override
    public final void onAck(int resCode) throws RemoteException {
        if (resCode == 0) {
            String status = "follow_list";
            if (adapter.mListType == 0){
                status = "follow_list";
            }else {
                status = "fans_list";
            }

            AlgoUserFollowStat.reportFollowClick(0, uid, 0, "", status, 1,0,3);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
