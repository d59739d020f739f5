/*
 * Scheduled task, with task key 12 and the default priority of 5, that asks LocationProxy to
 * update the location.
 */
package com.eldatia.share.proto.collection.task;

import com.eldatia.share.proto.collection.location.LocationProxy;
import com.eldatia.share.proto.collection.task.core.BaseTask;

public final class LocationUpdateTask extends BaseTask {

    @Override
    protected final int getTaskKey() {
        return 12;
    }

    @Override
    public final void run() {
        LocationProxy.INSTANCE.updateLocation();
    }
}
