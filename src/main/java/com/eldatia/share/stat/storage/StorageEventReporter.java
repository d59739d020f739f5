/*
 * Storage event reporter that only supplies its event id to LikeBaseReporter.
 */
package com.eldatia.share.stat.storage;

import com.eldatia.share.stat.LikeBaseReporter;

public final class StorageEventReporter extends LikeBaseReporter {
    @Override
    protected final String getEventId() {
        return "0108001";
    }
}
