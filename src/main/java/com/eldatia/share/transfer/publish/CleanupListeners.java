/*
 * Visitor that removes, through the iterator, each entry whose weakly held listener has been
 * cleared, leaving live listeners untouched.
 */
package com.eldatia.share.transfer.publish;

import java.util.Iterator;

final class CleanupListeners implements PublishManager.MissionVisitor {
    private final Mission mission;

    CleanupListeners(Mission mission) {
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
