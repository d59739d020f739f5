/*
 * Turns priority-tagged pushes into a plain list of payloads, with the lowest priority value
 * first.
 */
package com.eldatia.share.push;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.sdk.push.PushPayload;

public final class PushMessageSorter {
    public static List<PushPayload> toSortedPushList(List<PushMessageSortItem> pushMessageList) {
        List<PushPayload> pushDataList;
        if (pushMessageList.size() == 0) {
            pushDataList = new ArrayList<>();
        } else {
            // Sorts the caller's list in place. Null entries are skipped in the result, and an
            // empty input gives a new empty list.
            Collections.sort(pushMessageList);
            pushDataList = new ArrayList<>();
            for (PushMessageSortItem messageSortItem : pushMessageList) {
                if (messageSortItem != null) {
                    pushDataList.add(messageSortItem.pushMessage);
                }
            }
        }
        return pushDataList;
    }
}
