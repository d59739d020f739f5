/*
 * Parses the reply to a NoDbFetchTask request into a uid-to-record map and posts it, or a failure,
 * to the UI thread for that task's callback. Unlike AttrFetchCallback, it writes nothing to
 * UserStructLocalInfoCache and sets no relation type.
 */
package com.eldatia.share.ui.user.profile;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.utils.DebugConfig;

import java.util.HashMap;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class NoDbFetchCallback implements AppUserInfoListener {
    final NoDbFetchTask owner;

    NoDbFetchCallback(NoDbFetchTask noDbFetchTask) {
        this.owner = noDbFetchTask;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfoChanged(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        // Only null arrays fail here; empty arrays produce a success with an empty map.
        if (uids == null || infos == null) {
            ThreadUtils.runOnUiThread(new NoDbFailureTask(this.owner));
            return;
        }
        HashMap<Integer, UserInfoStruct> userMap = new HashMap<>();
        for (int i = 0; i < uids.length; i++) {
            // Records are paired by index: uids[i] with infos[i].
            UserInfoStruct userStruct = UserInfoStructParser.create(uids[i], infos[i].infos);
            userMap.put(uids[i], userStruct);
            if (DebugConfig.debugEnabled) {
                LogDelegate.info(UserProfileManager.TAG, "[user info]uid:" + uids[i] + " => " + userStruct);
            }
        }
        ThreadUtils.runOnUiThread(new NoDbSuccessTask(this.owner, userMap));
    }

    @Override
    public final void onUserInfoRemoved(int uid) throws RemoteException {
        // A removal notice is reported as failure for the whole request.
        ThreadUtils.runOnUiThread(new NoDbFailureTask(this.owner));
    }
}
