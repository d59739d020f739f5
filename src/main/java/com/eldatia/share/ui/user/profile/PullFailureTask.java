/*
 * Runs on the UI thread after a failed attribute request and reports an error to every listener
 * registered in the puller's registry for that request's uids.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.utils.DebugConfig;

import sg.bigo.log.LogDelegate;

final class PullFailureTask implements Runnable {
    final AttrRequestTask owner;

    PullFailureTask(AttrRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (DebugConfig.debugEnabled) {
            LogDelegate.info(UserProfileManager.TAG, "pullUserInfoByUid [\u8bf7\u6c42\u5931\u8d25]");
        }
        owner.owner.callbackRegistry.dispatchError(owner.uids);
    }
}
