/*
 * Scheduled task, task key 2 at priority 10 and so waiting REPORT_INTERVAL_MILLIS between runs,
 * that records its run and calls ServerConfigLet.releaseConnection.
 */
package com.eldatia.share.proto.collection.task;

import com.eldatia.share.proto.ServerConfigLet;
import com.eldatia.share.proto.collection.task.core.BaseTask;

public final class ProtoSyncTask extends BaseTask {
    @Override
    protected final int getTaskKey() {
        return 2;
    }

    @Override
    public final int getPriority() {
        return 10;
    }

    @Override
    public final void run() {
        recordRun();
        ServerConfigLet.releaseConnection();
    }
}
