/*
 * Visitor that passes the error reason and internal reason it was built with to each live
 * listener's onFailed. It skips entries whose weak reference has been cleared and never removes
 * entries.
 */
package com.eldatia.share.transfer.publish;

import java.util.Iterator;

final class FailureNotifier implements PublishManager.MissionVisitor {
    private final int errReason;
    private final int internalReason;
    private final Mission mission;

    FailureNotifier(Mission mission, int errReason, int internalReason) {
        this.mission = mission;
        this.errReason = errReason;
        this.internalReason = internalReason;
    }

    @Override
    public final boolean visit(MissionListener missionListener, Iterator it) {
        if (missionListener != null) {
            missionListener.onFailed(this.errReason, this.internalReason);
        }
        return false;
    }
}
