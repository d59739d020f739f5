/*
 * Orders content-change events newest first, by timestamp, so that
 * UnreadNotifyManager.handleFetchNotifyRes can build its page from most recent to oldest.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;

import java.util.Comparator;

final class EventTimestampComparator implements Comparator {
    final UnreadNotifyManager owner;

    EventTimestampComparator(UnreadNotifyManager manager) {
        owner = manager;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        PCS_KKContentChangeEvent prev = (PCS_KKContentChangeEvent) o1;
        PCS_KKContentChangeEvent next = (PCS_KKContentChangeEvent) o2;
        // This returns 1 when the first event is older, so it sorts after the second. Example:
        // timestamps 5 and 9 give compare(5, 9) = 1, so the list ends up as [9, 5].
        return prev.timestamp < next.timestamp ? 1 : prev.timestamp == next.timestamp ? 0 : -1;
    }
}
