/*
 * Orders MessageItem entries newest first by timestamp.
 */
package com.eldatia.share.ui.home.adapter;

import com.eldatia.share.proto.model.MessageItem;

import java.util.Comparator;

final class ItemSortComparator implements Comparator {
    final SnsMsgAdapter owner;

    ItemSortComparator(SnsMsgAdapter adapter) {
        super();
        this.owner = adapter;
    }

    @Override
    public final int compare(Object first, Object second) {
        MessageItem firstItem = (MessageItem) first;
        MessageItem secondItem = (MessageItem) second;
        // Descending order: timestamps 200 and 100 give -1, so 200 sorts first, and equal
        // timestamps give 0.
        return firstItem.timestamp < secondItem.timestamp ? 1 : (firstItem.timestamp == secondItem.timestamp ? 0 : -1);
    }
}
