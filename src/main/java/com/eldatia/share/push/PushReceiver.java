/*
 * Receives push broadcasts for this package and turns them into in-app deep-link notifications.
 * Single pushes (page 0 or below) go straight to handleDeepLinkPush. Offline pushes arrive in
 * numbered pages, each queued as an IO task that raises pendingTaskCount, and an empty-data
 * broadcast marking the fetch finished triggers checkToShowOfflinePushNotify. That check acts only
 * when the fetch is finished and no page task is outstanding. It then ranks pendingPushes, shows
 * at most three and at most one official push, and resets the shared static state.
 */
package com.eldatia.share.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.push.statistics.PushStatistics;
import com.eldatia.share.service.LikeActiveManager;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.ui.task.DailyTaskNotifier;
import com.eldatia.share.ui.web.DailyTaskWebPageActivity;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.push.PushPayload;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";
    /**
     * Offline payloads waiting for the end of the fetch; cleared when page 1 arrives and after
     * they are shown.
     */
    static final List<PushPayload> pendingPushes;

    static {
        pendingPushes = new ArrayList<>();
    }

    static int notifyCount = 0;

    /**
     * Number of offline page tasks started; checkToShowOfflinePushNotify waits while this is above
     * zero.
     */
    static int pendingTaskCount = 0;
    /**
     * Set once an empty-data broadcast reports the offline fetch finished, and reset by page 1 or
     * after the pending pushes are handled.
     */
    static boolean offlineFetchFinished = false;

    static boolean offlineFetchStarted = false;

    /**
     * Marks the offline fetch as started; always returns true.
     */
    static boolean markOfflineFetchStarted() {
        offlineFetchStarted = true;
        return true;
    }

    /**
     * 不经过优先级筛选，逐条处理离线推送
     */
    static void handleOfflinePushes(Context context, List payloads, boolean isBlock, int myUid, int pushType) {
        // Each non-null payload is passed with the given isBlock and its own pushId as cmd;
        // hasPrevious is false only for the first non-null payload, and null entries are skipped
        // without changing it.
        boolean hasPrevious = false;
        for (PushPayload item : (List<PushPayload>) payloads) {
            if (item != null) {
                handleDeepLinkPush(context, myUid, item, pushType, item.pushId, hasPrevious, isBlock);
                hasPrevious = true;
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.info(TAG, "onReceive intent=" + intent);
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Only broadcasts targeted explicitly at this package are handled; an intent with no
        // package set also fails this check and is dropped.
        if (!TextUtils.equals(context.getPackageName(), intent.getPackage())) {
            Logger.error(TAG, "onReceive ignore other package intent=" + intent + ",pkg:" + intent.getPackage());
            return;
        }
        if ("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_DATA".equals(action)) {
            Logger.info("receivePushData1", "receivePush=" + intent.getStringExtra("extra_payload"));
            int cmd = intent.getIntExtra("extra_push_cmd", -1);
            int pushType = intent.getIntExtra("extra_push_type", 0);
            int myUid = intent.getIntExtra("extra_cur_uid", 0);
            int page = intent.getIntExtra("extra_page", 0);

            // A page of 0 or below marks a single live push carried in extra_payload; positive
            // pages carry offline batches in extra_payload_array.
            if (page <= 0) {
                // 集中处理Deeplink推送
                String pushPayloadStr = intent.getStringExtra("extra_payload");
                Logger.info(TAG, "onReceive action=" + action + "; cmd=" + cmd + ", myUid=" + myUid + "; pushType=" + pushType + "; payload:" + pushPayloadStr);
                if (TextUtils.isEmpty(pushPayloadStr)) {
                    Logger.error(TAG, "onReceive pushPayloadStr is null.");
                    return;
                }
                PushPayload pushPayload = PushPayload.fromJson(pushPayloadStr);
                if (pushPayload != null) {
                    // A live push is never blocked and never counted as following another.
                    handleDeepLinkPush(context, myUid, pushPayload, pushType, pushPayload.pushId, false, false);
                } else {
                    Logger.error(TAG, "onReceive pushPayload=null");
                }
            } else {
                String[] pushPayloadStrs = intent.getStringArrayExtra("extra_payload_array");
                // Page 1 starts a new offline fetch, so leftover state from an earlier fetch is
                // discarded before this page is queued.
                if (page == 1) {
                    Logger.info(TAG, "offline: onReceive page==1 clear cache and reset params");
                    offlineFetchFinished = false;
                    offlineFetchStarted = false;
                    pendingPushes.clear();
                }
                if (pushPayloadStrs != null && pushPayloadStrs.length > 0) {
                    // 先在IO线程执行，完成后回调处理离线推送
                    pendingTaskCount++;
                    // The count is raised before scheduling, so a finish broadcast arriving
                    // meanwhile cannot show the list while this page is still being processed.
                    TaskScheduler.getInstance().execute(TaskType.IO, new PushReceiverConfigLoader(this, myUid, context),
                            new OfflinePushCallback(this, page, myUid, pushPayloadStrs, action, cmd, pushType, context));
                } else {
                    Logger.error(TAG, "offline: onReceive pushPayloadStrs is empty.");
                }
            }
        } else if ("sg.bigo.sdk.push.PushUtil.ACTION_PUSH_EMPTY_DATA".equals(action)) {
            boolean isOfflineFetchFinished = intent.getBooleanExtra(("extra_is_finished"), false);
            Logger.warn(TAG, "receive PushUtil.ACTION_PUSH_EMPTY_DATA and isOfflineFetchFinished ==  " + isOfflineFetchFinished);
            if (isOfflineFetchFinished) {
                Logger.info(TAG, "offline: onReceive offline fetch over, size : " + pendingPushes.size());
                // 如果有异步处理的pushpayload，需要将其存着等待配置读取完成之后再统一处理
                offlineFetchFinished = true;

                // Shows pending pushes now if no page task is outstanding; otherwise this call
                // shows nothing and the finished flag stays set.
                checkToShowOfflinePushNotify(context);

            } else {
                int myUid = intent.getIntExtra("extra_cur_uid", 0);
                // An empty page that is not the last one schedules ResetPendingCountTask for the
                // current uid on an IO thread.
                TaskScheduler.getInstance()
                        .execute(TaskType.IO, new ResetPendingCountTask(this, myUid));
            }
        } else {
            Logger.error(TAG, "onReceive action=" + action);
        }
    }

    static void checkToShowOfflinePushNotify(Context context) {
        // Both conditions are needed: with offlineFetchFinished true but pendingTaskCount at 1,
        // nothing happens and the list is kept.
        if (offlineFetchFinished && pendingTaskCount <= 0) {
            Logger.info(TAG, "offline: checkToShowOfflinePushNotify size : " + pendingPushes.size());
            if (pendingPushes.size() > 0) {
                try {
                    // Offline pushes are shown unblocked with pushType 101 for the uid from
                    // ConfigServiceProxy; if this throws, the list is not cleared.
                    showOfflinePushNotifications(context, pendingPushes, false, ConfigServiceProxy.getUid(), 101);
                    pendingPushes.clear();
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, "checkToShowOfflinePushNotify", e);
                }

            }
            // The finished flag and notifyCount are reset even when the list was empty, so the
            // next fetch starts fresh.
            offlineFetchFinished = false;
            notifyCount = 0;
        }
    }


    /**
     * 按优先级排序后处理离线推送，最多通知3条，官方消息最多通知一条
     *
     * @param context
     * @param payloads
     */
    static void showOfflinePushNotifications(Context context, List<PushPayload> payloads, boolean isBlock, int myUid, int pushType) {

        List<PushMessageSortItem> sortItems = new ArrayList<>();
        for (PushPayload item : payloads) {
            PushMessageSortItem sortItem = new PushMessageSortItem();
            // Each known pushId maps to a fixed rank, for example 212 to 1 and 14 to 16, and any
            // unlisted id gets 100; PushMessageSorter decides the final order from these values.
            switch (item.pushId) {
                case 14:
                    sortItem.priority = 16;
                    break;
                case 15:
                    sortItem.priority = 9;
                    break;
                case 201:
                    sortItem.priority = 11;
                    break;
                case 202:
                    sortItem.priority = 10;
                    break;
                case 203:
                    sortItem.priority = 6;
                    break;
                case 205:
                    sortItem.priority = 4;
                    break;
                case 207:
                    sortItem.priority = 7;
                    break;
                case 208:
                    sortItem.priority = 13;
                    break;
                case 209:
                    sortItem.priority = 8;
                    break;
                case 210:
                    sortItem.priority = 5;
                    break;
                case 212:
                    sortItem.priority = 1;
                    break;
                case 213:
                    sortItem.priority = 3;
                    break;
                default:
                    sortItem.priority = 100;
                    break;
            }
            sortItem.pushMessage = item;
            sortItems.add(sortItem);
        }

        List<PushPayload> sortedPushes = PushMessageSorter.toSortedPushList(sortItems);
        boolean hasPrevious = false;
        boolean isOfficialPushTiped = false;
        int shownCount = 0;
        for (PushPayload item : sortedPushes) {
            if (item == null) {
                continue;
            }

            boolean block;
            // After three shown pushes, every later item is passed as blocked, so it is still
            // reported but returns false and the count stays at 3.
            if (shownCount == 3) {
                block = true;
                Logger.info(TAG, "offline: handleOfflinePushByFilter() has notify max count");
            } else if (isOfficialPushTiped && item.pushId == 14) {
                block = true;
                Logger.info(TAG, "offline: handleOfflinePushByFilter() official has notifyed ");
            } else {
                block = isBlock;
            }

            // shownCount rises only when handleDeepLinkPush returns true, so items dropped for
            // another user or by the daily-task branches do not use up one of the three slots.
            if (handleDeepLinkPush(context, myUid, item, pushType, item.pushId, hasPrevious, block)) {

                shownCount++;
                if (item.pushId == 14) {
                    isOfficialPushTiped = true;
                }
                Logger.info(TAG, "offline: handleOfflinePushByFilter() official has notifyed count: " + shownCount + " officialPushTiped: " + isOfficialPushTiped);
            }

            // hasPrevious becomes true after the first non-null item, whether or not it was shown.
            hasPrevious = true;
        }
    }

    /**
     * Reports statistics for the push and shows it through PopViewShowUtil, returning true only
     * when it was shown; every caller here passes the pushId as cmd. Status 3 is reported for
     * blocked pushes and 1 otherwise, both before the recipient check.
     */
    static boolean handleDeepLinkPush(Context context, int myUid, PushPayload payload, int pushType, int cmd, boolean hasPrevious, boolean isBlock) {
        if (context == null) {
            Logger.error(TAG, "handleDeepLinkPush error, context is null");
            return false;
        }
        if (payload == null) {
            Logger.error(TAG, "handleDeepLinkPush error, pushPayload is null");
            return false;
        }
        PushReservedPayload reservedPayload = new PushReservedPayload(payload.reserved);
        boolean pushFlag = reservedPayload.pushFlag == 1;
        final int FALSE = 0, TRUE = 1;
        // flag is 1 only when the reserved pushFlag equals 1; any other value gives 0.
        int flag = pushFlag ? TRUE : FALSE;
        Bundle extra = new Bundle();
        extra.putInt("keyLowActDialogUi", reservedPayload.laUiType);

        HiidoReporter.reportImmediate("Masala_Push_Recv");

        // 处理block消息
        if (isBlock) {
            PushStatistics.reportEvent(context, reservedPayload.uid, reservedPayload.seqId, cmd, reservedPayload.txtType,
                    pushType, 3, !LikeActiveManager.getInstance().isForeground(), flag, extra);
            Logger.error(TAG, "handleDeepLinkPush block.");
            return false;
        } else {
            PushStatistics.reportEvent(context, reservedPayload.uid, reservedPayload.seqId, cmd, reservedPayload.txtType,
                    pushType, 1, !LikeActiveManager.getInstance().isForeground(), flag, extra);
        }

        // The push is accepted when pushType is 0, the target uid is 0 or mine, or cmd is 14; for
        // example, pushType 101 with target 7 and myUid 42 is reported with status 4 and dropped.
        if (pushType == 0 || reservedPayload.uid == 0
                || reservedPayload.uid == myUid || cmd == 14) {
        } else {
            PushStatistics.reportEvent(context, reservedPayload.uid, reservedPayload.seqId, cmd, reservedPayload.txtType,
                    pushType, 4, !LikeActiveManager.getInstance().isForeground(), flag, null);
            Logger.warn(TAG, "the push is not myself, return.");
            return false;
        }

        // toUid 与当前 uid 不一致时改为当前 uid
        if (reservedPayload.uid != myUid) {
            LogDelegate.info("bigo-push", "PushReceiver#handleDeepLinkPush, change toUid(" + (reservedPayload.uid & 0xFFFFFFFFL) + ") to myUid(" + (myUid & 0xFFFFFFFFL) + ")");
            reservedPayload = new PushReservedPayload(reservedPayload.videoUrl, reservedPayload.locAvatar,
                    reservedPayload.locSharer, reservedPayload.highlightMap, reservedPayload.seqId, myUid, reservedPayload.txtType,
                    reservedPayload.pushFlag, reservedPayload.lowActTime, reservedPayload.laStGap, reservedPayload.laUiType,
                    reservedPayload.posterUid, reservedPayload.isBpt);
        }

        if (cmd == 20) {
            // When DailyTaskNotifier.handleReceive returns true the push is consumed and not
            // shown; otherwise cmd 20 falls through to the normal display.
            if (DailyTaskNotifier.handleReceive()) return false;
        } else if (cmd == 21) {
            Log.i("DailyTaskNotification", "onInvitee");
            // The red point flag is set and announced only when
            // DailyTaskWebPageActivity.getActivity returns null; cmd 21 never shows a popup.
            if (DailyTaskWebPageActivity.getActivity() == null) {
                PrefsHolder.userStatusPrefs.goldEntranceRedPoint.set(true);
                EventBus.getInstance().post("action_show_gold_entrance_red_point", null);
            }
            return false;
        }

        PopViewShowUtil.showDeepLinkPush(context, payload, reservedPayload, pushType, cmd, hasPrevious, flag);
        return true;
    }

    static final class PushParams {
        public int uidValue;
        public int pageValue;
        public boolean isFinished;
        public int cmdValue;
        public boolean isOfficial;
    }
}
