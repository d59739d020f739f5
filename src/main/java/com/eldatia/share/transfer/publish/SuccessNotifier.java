/*
 * Visitor that calls onSuccess on each listener still referenced, skipping cleared entries without
 * removing them.
 */
package com.eldatia.share.transfer.publish;

import java.util.Iterator;

final class SuccessNotifier implements PublishManager.MissionVisitor {
    private final Mission mission;

    SuccessNotifier(Mission mission) {
        this.mission = mission;
    }

    @Override
    public final boolean visit(MissionListener missionListener, Iterator it) {
        if (missionListener != null) {
            missionListener.onSuccess();
        }
        return false;
    }
}
