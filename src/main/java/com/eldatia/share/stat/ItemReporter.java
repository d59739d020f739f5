/*
 * Reporter for event id "0109003"; forType gets an instance from the inherited getInstance using
 * the item type.
 */
package com.eldatia.share.stat;

public class ItemReporter extends LikeBaseReporter<ItemReporter> {
    @Override
    protected String getEventId() {
        return "0109003";
    }

    public static ItemReporter forType(int itemType) {
        return getInstance(itemType, ItemReporter.class);
    }
}
