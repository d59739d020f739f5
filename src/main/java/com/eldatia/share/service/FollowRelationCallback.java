/*
 * Turns the reply to FollowInfoManager.getRelations into two parallel arrays for the remote
 * listener. Otherwise it reports an error code, or 13 on timeout.
 */
package com.eldatia.share.service;

import android.os.RemoteException;

import com.eldatia.share.proto.RelationListener;
import com.eldatia.share.proto.protocol.FollowOptionMapRes;

import java.util.Set;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class FollowRelationCallback extends RequestCallback<FollowOptionMapRes> {
    final FollowInfoManager owner;
    final RelationListener listener;

    FollowRelationCallback(FollowInfoManager owner, RelationListener callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public void onResponse(FollowOptionMapRes res) {
        LogDelegate.debug("PullRoomInfoManager", "handleFollowRelation:" + res);
        // Without a listener the reply is only logged.
        if (listener != null) {
            try {
                // Only resCode 0 produces arrays; any other code goes to onRelationError
                // unchanged.
                if (res.resCode == 0) {
                    Set<Integer> set = res.optionMap.keySet();
                    int[] relation_list = new int[res.optionMap.size()];
                    byte[] option_list = new byte[res.optionMap.size()];
                    int i = 0;
                    // Index i pairs a uid with its option, in the map's keySet iteration order.
                    // For example, {7→1, 9→2} iterated in that order yields [7, 9] and [1, 2].
                    // byteValue keeps only the low 8 bits of a wider value.
                    for (Integer key : set) {
                        relation_list[i] = key.intValue();
                        option_list[i] = res.optionMap.get(key).byteValue();
                        i++;
                    }
                    listener.onRelationResult(relation_list, option_list);
                } else {
                    listener.onRelationError(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout() {
        try {
            if (listener != null) {
                listener.onRelationError(13);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
