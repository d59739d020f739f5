/*
 * Reports a failed no-database fetch on the UI thread by calling onLoadFailed on the requesting
 * task's own callback, if there is one.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.utils.DebugConfig;

import sg.bigo.log.LogDelegate;

final class NoDbFailureTask implements Runnable {
    final NoDbFetchTask owner;

    NoDbFailureTask(NoDbFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (DebugConfig.debugEnabled) {
            LogDelegate.info(UserProfileManager.TAG, "pullUserNoDB [\u8bf7\u6c42\u5931\u8d25]");
        }
        if (owner.callback != null) {
            owner.callback.onLoadFailed();
        }
    }
}
