/*
 * Scheduled task, task key 3 at the default priority, that records each run but refreshes the new
 * fans count only when the user is not a visitor.
 */
package com.eldatia.share.proto.collection.task;

import com.eldatia.share.proto.collection.task.core.BaseTask;
import com.eldatia.share.ui.user.fans.NewFansCountHelper;
import com.eldatia.share.utils.storage.UserSession;

public final class UserLoginCheckTask extends BaseTask {

    @Override
    protected final int getTaskKey() {
        return 3;
    }

    @Override
    public final void run() {
        recordRun();
        if (!UserSession.isVisitor()) {
            NewFansCountHelper.getInstance().refresh();
        }
    }
}
