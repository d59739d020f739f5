package com.eldatia.share.transfer.publish;

import java.util.Iterator;

/**
 * Passes the two failure codes on to each listener that is still alive. It never removes any
 * entry.
 */
final class FailureNotifier implements PublishManager.MissionVisitor {
    private final int errReason;
    private final int internalReason;
    private final Mission mission;

    FailureNotifier(Mission mission, int i, int i2) {
        this.mission = mission;
        this.errReason = i;
        this.internalReason = i2;
    }

    @Override
    public final boolean visit(MissionListener missionListener, Iterator it) {
        int i = this.errReason;
        int i2 = this.internalReason;
        if (missionListener != null) {
            missionListener.onFailed(i, i2);
        }
        return false;
    }
}
