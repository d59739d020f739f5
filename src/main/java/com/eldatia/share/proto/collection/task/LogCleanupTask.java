/*
 * Scheduled task, task key 7 at the default priority of 5, that records its run and then asks
 * LoginUtils to sync the user's info.
 */
package com.eldatia.share.proto.collection.task;

import com.eldatia.share.proto.collection.task.core.BaseTask;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.common.AppContextHolder;

public final class LogCleanupTask extends BaseTask {
    @Override
    protected final int getTaskKey() {
        return 7;
    }

    @Override
    public final void run() {
        recordRun();
        LoginUtils.syncMyUserInfo(AppContextHolder.getContext(), true);
    }
}
