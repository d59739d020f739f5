/*
 * Reporter subclass that supplies a fixed event id to the reporting logic it inherits from
 * LikeBaseReporter.
 */
package com.eldatia.share.ui.detail.mention.atlist.report;

import com.eldatia.share.stat.LikeBaseReporter;

public class UserAtReporter extends LikeBaseReporter {
    @Override
    protected String getEventId() {
        return "0103020";
    }
}
