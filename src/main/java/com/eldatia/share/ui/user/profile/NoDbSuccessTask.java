/*
 * Hands a parsed no-database fetch result to the requesting task's callback on the UI thread,
 * logging first when debug output is enabled. A null callback means the result is dropped.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.utils.DebugConfig;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;

final class NoDbSuccessTask implements Runnable {
    final HashMap<Integer, UserInfoStruct> userMap;
    final NoDbFetchTask owner;

    NoDbSuccessTask(NoDbFetchTask owner, HashMap<Integer, UserInfoStruct> userMap) {
        this.owner = owner;
        this.userMap = userMap;
    }

    @Override
    public final void run() {
        if (DebugConfig.debugEnabled) {
            LogDelegate.info(UserProfileManager.TAG, "pullUserNoDB [\u8bf7\u6c42\u6210\u529f]");
        }
        if (this.owner.callback != null) {
            this.owner.callback.onUserInfoLoaded(this.userMap);
        }
    }
}
