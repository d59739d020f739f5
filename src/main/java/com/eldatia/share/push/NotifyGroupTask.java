/*
 * Runs after each unblocked listener-backed post and files the notification by its tag. A tag in
 * the like-function group is added to the aggregator's showing set, which is first rebuilt from
 * the system, and may trigger an aggregated notification under its threshold key. A tag of any
 * other group is appended to the capacity tag list, and a tag with no group is ignored.
 */
package com.eldatia.share.push;

import com.eldatia.share.push.notifygroup.CapacityTags;
import com.eldatia.share.push.notifygroup.GroupAggregator;
import com.eldatia.share.push.notifygroup.NotifyGroupHelper;

import sg.bigo.log.LogDelegate;

final class NotifyGroupTask implements Runnable {
    final BigoNotificationManager manager;
    final String tag;
    final int id;

    NotifyGroupTask(BigoNotificationManager manager, String tag, int id) {
        this.manager = manager;
        this.tag = tag;
        this.id = id;
    }

    @Override
    public final void run() {
        NotifyGroupHelper.getInstance();
        LogDelegate.info("NotifyGroupBiz", "notified: " + tag + " id: " + id);
        String groupName = NotifyGroupHelper.groupTypeOf(tag);
        if (groupName != null) {
            if ("likeGroupFunction".equals(groupName)) {
                GroupAggregator.recoverFromNotificationManager();
                GroupAggregator.addShowingNotify(groupName, tag, id);
                GroupAggregator.trySendAggregation("likeGroupFunction", "push.threshold.functiongroup");
            } else {
                CapacityTags.appendTag(tag);
            }
        }
    }
}
