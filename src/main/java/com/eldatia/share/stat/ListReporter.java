/*
 * Reporter for event id "0109002", with a helper that joins strings for report fields.
 */
package com.eldatia.share.stat;

import java.util.List;

import sg.bigo.common.CollectionUtils;

public class ListReporter extends LikeBaseReporter {
    @Override
    protected String getEventId() {
        return "0109002";
    }

    public static String joinWithComma(List<String> list) {
        // Null or empty lists give ""; otherwise ["a","b"] gives "a,b", and a null element is
        // appended as "null".
        if (CollectionUtils.isCollectionEmpty(list)) {
            return "";
        }
        StringBuilder joined = new StringBuilder();
        for (String data : list) {
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(data);
        }
        return joined.toString();
    }
}
