/*
 * Reports whether notifications are enabled as a general stat event, throttled by a report time
 * kept in prefs. When the last report was less than a day ago and on the same date, the call only
 * schedules a PushRetryTask for the moment that day runs out. Otherwise it reports the status,
 * saves the current time and schedules a PushRefreshTask a day later.
 */
package com.eldatia.share.push;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.utils.DebugNotificationHelper;
import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.prefs.PrefsHelper;

import java.util.Calendar;
import java.util.HashMap;

public final class NotificationChecker {
    /**
     * Example: a report made 10 hours earlier on the same date schedules the retry after 86400000
     * − 36000000 = 50400000 ms. A clock set backwards is only logged and still goes through the
     * date comparison.
     */
    @WorkerThread
    public static void reportNotificationStatus(Context context) {
        android.util.Log.w("NotificationChecker", "checkNotificationEnabled");
        long now = System.currentTimeMillis();
        // Defaults to 0 when nothing is stored, so the very first call always reports.
        long last = ((Long) PrefsHelper.getValue("last_notification_report_time", Long.valueOf(0), PrefsHelper.TYPE_LONG)).longValue();
        if (now - last < 86400000) {
            if (now < last) {
                if (DebugNotificationHelper.debugEnabled) {
                    android.util.Log.e("NotificationChecker", "current time should larger than last time");
                } else {
                    android.util.Log.i("NotificationChecker", "current time should larger than last time ");
                }
            }
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(now);
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(last);
            // Already reported on the same day: check again once a full day has passed.
            if (nowCalendar.get(5) == lastCalendar.get(5) && nowCalendar.get(2) == lastCalendar.get(2) && nowCalendar.get(1) == lastCalendar.get(1)) {
                HandlerThreads.getOtherHandler().postDelayed(new PushRetryTask(context), 86400000 - (now - last));
                return;
            }
        }
        // Reached when at least a day has passed or the dates differ. The stored time is updated
        // only after the event has been queued.
        int notificationStatus = NotificationPermissionChecker.getNotificationStatus(context);
        HashMap<String, String> map = new HashMap<>();
        map.put("notification_enabled", String.valueOf(notificationStatus));
        BLiveStatApi.getInstance().reportGeneralEventDefer("0107002", map);
        PrefsHelper.putValue("last_notification_report_time", Long.valueOf(now), PrefsHelper.TYPE_LONG);
        HandlerThreads.getOtherHandler().postDelayed(new PushRefreshTask(context), 86400000L);
    }
}
