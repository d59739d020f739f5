/*
 * Scheduled task, task key 26 at priority 5 and so six hours apart, that records its run and then
 * calls DailyTaskConfig.fetchConfig with a null argument.
 */
package com.eldatia.share.proto.collection.task;

import com.eldatia.share.proto.collection.task.core.BaseTask;
import com.eldatia.share.ui.task.DailyTaskConfig;

public final class UiTaskRefreshTask extends BaseTask {
    @Override
    protected final int getTaskKey() {
        return 26;
    }

    @Override
    public final int getPriority() {
        return 5;
    }

    @Override
    public final void run() {
        recordRun();
        DailyTaskConfig.fetchConfig(null);
    }
}
