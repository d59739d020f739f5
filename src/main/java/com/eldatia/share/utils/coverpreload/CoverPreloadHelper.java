/*
 * Prefetches cover images for the list items just past the visible end of a list, but only on
 * capable devices and certain network types. scheduleWork runs ScheduleTask on a WORK thread. If
 * isHardwareSupported passes, ScheduleTask posts planTask through ThreadUtils after 300 ms.
 * PlanTask asks the planner for items and hands them to the callback, which passes each cover URL
 * and its priority to FrescoHelper.prefetch. The static hardwareLevel and networkType caches are
 * shared by every instance; networkType is only refreshed after start() has registered
 * NetworkStateListener.
 */
package com.eldatia.share.utils.coverpreload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.imagepipeline.common.Priority;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.utils.DeviceInfo;

import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.link.ConnStatListener;

public final class CoverPreloadHelper {

    /**
     * Non-static inner class; it handles VideoSimpleItem and VideoPost. Items of any other type,
     * and items whose cover URL is null or empty, are skipped without logging.
     */
    public final class ImagePreloader implements PreloadCallback {
        @Override
        public final void preload(List<PreloadPlanner.PreloadItem> items) {
            for (PreloadPlanner.PreloadItem pi : items) {
                if (pi.item instanceof VideoSimpleItem) {
                    VideoSimpleItem item = (VideoSimpleItem) pi.item;
                    if (!TextUtils.isEmpty(item.cover_url)) {
                        // The log prints MEDIUM for any priority other than LOW.
                        LogDelegate.debug("CoverPreloadHelper", "preload " + item.cover_url
                                + " ,priority=" + (pi.priority == Priority.LOW ? "LOW" : "MEDIUM"));
                        FrescoHelper.prefetch(AppContextHolder.getContext(), item.cover_url, pi.priority);
                    }
                } else if (pi.item instanceof VideoPost) {
                    VideoPost item = (VideoPost) pi.item;
                    String url = item.getCoverUrl();
                    if (!TextUtils.isEmpty(url)) {
                        LogDelegate.debug("CoverPreloadHelper", "preload " + url
                                + " ,priority=" + (pi.priority == Priority.LOW ? "LOW" : "MEDIUM"));
                        FrescoHelper.prefetch(AppContextHolder.getContext(), url, pi.priority);
                    }
                }
            }
        }
    }

    public interface PreloadCallback {
        void preload(List<PreloadPlanner.PreloadItem> items);
    }

    /**
     * Set to an ImagePreloader in the constructor; PlanTask calls it with the planner's list.
     */
    PreloadCallback callback;

    /**
     * One instance per helper, so repeated scheduleWork calls resubmit the same Runnable.
     */
    private Runnable scheduleTask = new ScheduleTask(this);
    /**
     * Kept as a single instance because cancel and PlanTask remove pending posts by Runnable
     * identity.
     */
    Runnable planTask = new PlanTask(this);

    PreloadPlanner planner;

    /**
     * -1 means memory has not been measured yet, 1 means above the threshold and 0 means at or
     * below it; it is measured once per process.
     */
    static int hardwareLevel = -1;

    /**
     * null means the key must be re-read; NetworkStateListener sets it back to null on each link
     * status change.
     */
    static String networkType = null;

    static ConnStatListener linkListener = new NetworkStateListener();

    /**
     * 初始化.
     */
    public static void start() {
        // Until this has run, networkType is read once and then kept for the life of the process.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new RegisterListenerTask());
    }

    /**
     * Reads the key lazily and keeps it until NetworkStateListener clears it.
     */
    static synchronized String getNetworkType() {
        if (null == networkType) {
            networkType = SystemPropUtil.getNetTypeKey(AppContextHolder.getContext());
            LogDelegate.info("CoverPreloadHelper", "getNetworkType " + networkType);
        }
        return networkType;
    }

    public CoverPreloadHelper(PreloadPlanner planner) {
        this.planner = planner;
        this.callback = new ImagePreloader();
    }

    /**
     * 调度预加载工作.
     */
    public final void scheduleWork() {
        TaskScheduler.getInstance().execute(TaskType.WORK, scheduleTask);
    }

    /**
     * 取消预加载条件判断.
     */
    public final void cancel() {
        // Removes only a planTask that is still pending; a scheduleTask already queued on the WORK
        // pool can still post planTask afterwards.
        ThreadUtils.removeCallbacks(planTask);
    }

    /**
     * Returns true only when the API level is at least 21, the memory level is 1 and the network
     * key equals one of the two listed values.
     */
    static boolean isHardwareSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hardwareLevel == -1) {
                Context context = AppContextHolder.getContext();
                long mem = DeviceInfo.getTotalMemory(context);
                // The threshold is 1572864 * 1024 = 1610612736, the figure the log prints, in the
                // unit getTotalMemory returns; the value must be strictly greater.
                hardwareLevel = mem > 1572864L * 1024 ? 1 : 0;
                LogDelegate.info("CoverPreloadHelper", "isHardwareSupported mem=" + mem
                        + " | 1610612736 : " + hardwareLevel);
            }
            if (hardwareLevel != 1) {
                LogDelegate.debug("CoverPreloadHelper", "isHardwareSupported false");
                return false;
            }

            String network = CoverPreloadHelper.getNetworkType();
            LogDelegate.debug("CoverPreloadHelper", "check network type " + network);

            // TextUtils.equals also accepts a null network and returns false.
            if (TextUtils.equals(",w", network) || TextUtils.equals(",3", network)) {
                return true;
            }

            return false;
        }

        // Below API 21 nothing is ever preloaded.
        return false;
    }

}
