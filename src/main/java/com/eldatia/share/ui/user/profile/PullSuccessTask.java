/*
 * Runs on the UI thread after a successful attribute request and passes the parsed map to the
 * puller's registry. The registry calls every listener waiting on the request's uids with the
 * whole map.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.utils.DebugConfig;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;

final class PullSuccessTask implements Runnable {
    final HashMap<Integer, UserInfoStruct> userMap;
    final AttrRequestTask owner;

    PullSuccessTask(AttrRequestTask owner, HashMap<Integer, UserInfoStruct> userMap) {
        this.owner = owner;
        this.userMap = userMap;
    }

    @Override
    public final void run() {
        if (DebugConfig.debugEnabled) {
            LogDelegate.info(UserProfileManager.TAG, "pullUserInfoByUid [\u6210\u529f]");
        }
        LogDelegate.debug(UserProfileManager.TAG, "userMap = " + this.userMap.toString());
        owner.owner.callbackRegistry.dispatchResult(owner.uids, this.userMap);
    }
}
