/*
 * Visitor used after a progress update. It removes entries whose weakly held listener has been
 * cleared and calls no listener method.
 */
package com.eldatia.share.transfer.publish;

import java.util.Iterator;

final class ProgressCleaner implements PublishManager.MissionVisitor {
    private final Mission mission;

    ProgressCleaner(Mission mission) {
        this.mission = mission;
    }

    @Override
    public final boolean visit(MissionListener missionListener, Iterator it) {
        if (missionListener == null) {
            it.remove();
        }
        return false;
    }
}
