/*
 * Pairs a push payload with a priority so that lists of them sort in ascending priority order.
 */
package com.eldatia.share.push;

import android.support.annotation.NonNull;

import sg.bigo.sdk.push.PushPayload;

public final class PushMessageSortItem implements Comparable {
    public PushPayload pushMessage;
    public int priority;

    @Override
    public final int compareTo(@NonNull Object o) {
        PushMessageSortItem other = (PushMessageSortItem) o;
        // A null other makes this item sort first.
        return other == null ? -1 : this.priority - other.priority;
    }
}
