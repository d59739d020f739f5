/*
 * Keeps an in-memory record, for each group type, of the notifications currently showing. Once a
 * group holds more than its threshold, it posts a group summary notification. Callers register
 * each posted notification with addShowingNotify and then call trySendAggregation.
 * recoverFromNotificationManager rebuilds the record from the system's active notifications; this
 * matters because the map is static and starts empty in each new process. The map, the recovery
 * flag and the notification manager are all shared static state.
 */
package com.eldatia.share.push.notifygroup;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.eldatia.share.R;
import com.eldatia.share.push.NotifyUtil;
import com.eldatia.share.push.BigoNotificationManager;
import com.eldatia.share.push.ResourceHelper;
import com.eldatia.share.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

/**
 * Aggregation logic control.
 */
public final class GroupAggregator {

    // showing notifications of each group type
    @SuppressWarnings("FieldCanBeLocal")
    private static HashMap<String, AggregationBucket> aggregationMap = new HashMap<>();

    /**
     * Set once a recovery pass completes or is found unnecessary. A pass that throws, or finds no
     * manager, leaves it false, so a later call tries again.
     */
    private static boolean recovered = false;
    /**
     * Lazily obtained system notification service, shared by recovery and by the summary check;
     * see ensureNotificationManager.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static NotificationManager notificationManager;

    /**
     * Uses -1 as the default, so any key missing from capacityLimit's table reads as no capacity.
     * "push.threshold.functiongroup" gives 3 and so returns true.
     */
    public static boolean hasCapacity(String capacityKey) {
        return NotifyGroupHelper.capacityLimit(capacityKey, -1) > 0;
    }

    /**
     * Active notifications can only be listed from API 23, hence the version check; on older
     * systems the pass is simply marked done.
     */
    @TargetApi(23)
    public static void recoverFromNotificationManager() {
        if (!recovered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ensureNotificationManager();
                try {
                    if (notificationManager != null) {
                        // Each active notification's tag is mapped back to its group type; tags
                        // with no known prefix are skipped.
                        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                        for (StatusBarNotification notification : notifications) {
                            String tag = notification.getTag();
                            String groupType = NotifyGroupHelper.groupTypeOf(tag);
                            if (groupType != null) {
                                // Only the function group, with its threshold enabled, is rebuilt
                                // into the buckets; the other group cases never reach
                                // addShowingNotify.
                                int capabilityType = 0;
                                switch (groupType) {
                                    case "likeGroupOldSystem":
                                        if (CapacityTags.isTagCapacityEnabled("push.capacity.oldsystem"))
                                            capabilityType = 1;
                                        break;
                                    case "likeGroupContent":
                                        if (CapacityTags.isTagCapacityEnabled("push.capacity.contentgroup"))
                                            capabilityType = 1;
                                        break;
                                    case "likeGroupFunction":
                                        if (hasCapacity("push.threshold.functiongroup")) {
                                            capabilityType = 2;
                                        }
                                        break;
                                    case "likeGroupIm":
                                        if (CapacityTags.isTagCapacityEnabled("push.capacity.imgroup"))
                                            capabilityType = 3;
                                        break;
                                }

                                if (capabilityType == 2) {
                                    int id = notification.getId();
                                    // Summary notifications are not counted, so the bucket size
                                    // reflects only the group's individual notifications.
                                    if (NotificationCompat.isGroupSummary(notification.getNotification())) {
                                        LogDelegate.info("GroupAggregationLogic", "recover found aggregation : " + groupType);
                                    } else {
                                        addShowingNotify(groupType, tag, id);
                                    }
                                }
                            }
                        }
                        LogDelegate.info("GroupAggregationLogic", "done recover from nm.");
                        // Reached only when the manager was available; if it was null, the flag
                        // stays false.
                        recovered = true;
                    }
                } catch (Exception e) {
                    LogDelegate.error("GroupAggregationLogic", "try recover from nm but fail with " + e);
                    e.printStackTrace();
                }
            } else {
                LogDelegate.info("GroupAggregationLogic", "no need to recover from nm.");
                recovered = true;
            }
        }
    }

    /**
     * Creates a group's bucket on first use. A notification is identified by its tag and id
     * together, with null tags equal to each other. So re-posting the same tag and id does not
     * grow the count that trySendAggregation checks.
     */
    public static void addShowingNotify(String groupType, String tag, int id) {
        AggregationBucket bucketBean = aggregationMap.get(groupType);
        if (bucketBean == null) {
            bucketBean = new AggregationBucket();
            aggregationMap.put(groupType, bucketBean);
            LogDelegate.info("GroupAggregationLogic", "init aggregation bean.");
        }
        boolean needPut = true;
        for (ShowingNotify item : bucketBean.items) {
            boolean tagEqual = tag == null ? item.tag == null : tag.equals(item.tag);
            boolean idEqual = id == item.id;
            if (tagEqual && idEqual) {
                needPut = false;
                break;
            }
        }
        if (needPut) {
            bucketBean.items.add(new ShowingNotify(tag, id));
            LogDelegate.info("GroupAggregationLogic", "add showingNotify: " + tag + " id: " + id + " size changed to: " + bucketBean.items.size());
        } else {
            LogDelegate.info("GroupAggregationLogic", "no need to add showingNotify: " + id);
        }
    }

    /**
     * Posts a summary only when the bucket holds more than threshold entries. With the function
     * group threshold of 3, the fourth distinct notification triggers it. Keys with no configured
     * limit give -1 and return at once.
     */
    public static void trySendAggregation(String groupType, String capacityKey) {
        int threshold = NotifyGroupHelper.capacityLimit(capacityKey, -1);
        if (threshold <= 0) return;

        AggregationBucket bucketBean = aggregationMap.get(groupType);
        if (bucketBean != null) {
            if (bucketBean.items.size() > threshold) {
                // is there any summary in systemUI
                boolean hasSummary = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
                if (!hasSummary) {
                    ensureNotificationManager();
                    if (notificationManager != null) {
                        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                        for (StatusBarNotification notification : notifications) {
                            // Matches on the tag's group-type prefix and the summary flag, so one
                            // existing summary for the group blocks a second one.
                            String groupTypeInSystemUI = NotifyGroupHelper.groupTypeOf(notification.getTag());
                            if (groupType.equals(groupTypeInSystemUI)
                                    && NotificationCompat.isGroupSummary(notification.getNotification())) {
                                hasSummary = true;
                                break;
                            }
                        }
                    }
                }
                if (!hasSummary) {
                    // The summary uses the aggregation channel, the app accent colour and the
                    // group type as its group key. That key is the same one
                    // NotifyGroupHelper.attachGroup sets on the group's notifications.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContextHolder.getContext(), ResourceHelper.getStringOrFallback(AppContextHolder.getContext(), R.string.channel_aggregation));
                    if (DeviceUtil.shouldUseLauncherIcon()) {
                        builder.setSmallIcon(R.drawable.ic_launcher);
                    } else {
                        builder.setSmallIcon(NotifyUtil.getSmallIcon(AppContextHolder.getContext()));
                    }
                    builder.setColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.colorAccent));
                    builder.setGroup(groupType);
                    builder.setGroupSummary(true);
                    BigoNotificationManager.getInstance().showNotificationWithoutListener(groupType, builder.build());
                    LogDelegate.info("GroupAggregationLogic", "sentAggregation");
                } else {
                    LogDelegate.info("GroupAggregationLogic", "already sentAggregation");
                }
            } else {
                LogDelegate.info("GroupAggregationLogic", "hasn't reached the threshold : " + threshold);
            }
        } else {
            LogDelegate.info("GroupAggregationLogic", "no match aggregation bean when trySendAggr.");
        }
    }

    /**
     * Fetched from the application context on first need; the result can be null, which every
     * caller checks before use.
     */
    private static void ensureNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Holds the notifications recorded as showing for one group type; its size is what
     * trySendAggregation compares with the threshold.
     */
    private static final class AggregationBucket {
        private ArrayList<ShowingNotify> items = new ArrayList<>();
    }

    /**
     * One posted notification, identified by the tag and id pair that addShowingNotify uses to
     * skip duplicates.
     */
    private static final class ShowingNotify {
        private String tag;
        private int id;

        private ShowingNotify(String tag, int id) {
            this.tag = tag;
            this.id = id;
        }
    }

}
