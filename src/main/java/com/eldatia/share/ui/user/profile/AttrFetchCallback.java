/*
 * Receives the reply to a user-info fetch started by AttrRequestTask and turns it into parsed user
 * records. Each uid is paired with the map at the same index and parsed. The record is stamped
 * into UserStructLocalInfoCache, and the whole batch then goes to the UI thread as one
 * PullSuccessTask. Empty input or a removal notice takes the owner's failure path instead.
 */
package com.eldatia.share.ui.user.profile;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;

import java.util.HashMap;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class AttrFetchCallback implements AppUserInfoListener {
    /**
     * The request task whose uids receive the success or failure dispatch.
     */
    final AttrRequestTask owner;

    AttrFetchCallback(AttrRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfoChanged(int[] uids, AppUserInfoMap[] maps) throws RemoteException {
        // A null or empty array on either side counts as failure for every uid in the owner's
        // request.
        if (uids == null || maps == null || uids.length == 0 || maps.length == 0) {
            this.owner.postFailure();
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (AppUserInfoMap infoMap : maps) {
            builder.append("AppUserInfoMap[" + infoMap.toString() + "]");
        }
        LogDelegate.debug(UserProfileManager.TAG, "fetchUserInfos infos =  " + builder.toString());
        HashMap<Integer, UserInfoStruct> userMap = new HashMap<>();
        for (int i = 0; i < uids.length; i++) {
            UserInfoStruct userStruct = UserInfoStructParser.create(uids[i], maps[i].infos);
            userStruct.userRelationType = maps[i].getUserRelationType();
            userMap.put(uids[i], userStruct);
            UserStructLocalInfo cacheInfo = new UserStructLocalInfo();
            cacheInfo.mUserInfo = userStruct;
            // cacheInitTime is the timestamp UserInfoPuller later compares with its expiry window
            // to decide whether this entry is still fresh.
            cacheInfo.cacheInitTime = System.currentTimeMillis();
            cacheInfo.cacheType = 10;
            UserStructLocalInfoCache.getInstance().putCached(uids[i], cacheInfo);
        }
        ThreadUtils.runOnUiThread(new PullSuccessTask(this.owner, userMap));
    }

    @Override
    public final void onUserInfoRemoved(int uid) throws RemoteException {
        this.owner.postFailure();
    }
}
