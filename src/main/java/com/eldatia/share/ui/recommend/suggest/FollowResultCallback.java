/*
 * Receives the ack of a follow request started from a recommendation card, and acts only on result
 * code 0. It then posts ScrollToNextRunnable to the UI thread, which updates the follow state and
 * scrolls the list on. It also reports a follow event with type 0 for the last known uid.
 */
package com.eldatia.share.ui.recommend.suggest;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.ParamMap;

import sg.bigo.common.ThreadUtils;

final class FollowResultCallback implements CommonAckListener {
    final RecommendViewHolder holder;
    final UserInfoStruct user;

    FollowResultCallback(RecommendViewHolder holder, UserInfoStruct user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onAck(int resCode) throws RemoteException {
        if (resCode == 0) {
            ThreadUtils.runOnUiThread(new ScrollToNextRunnable(this));
            ParamMap map = new ParamMap();
            map.put("type", "0");
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_FollowUser", map);
        }
    }
}
