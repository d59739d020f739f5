/*
 * Posts an ongoing debug notification that shows a uid and its connection state. It does so only
 * while debugEnabled is set, and only when the pair differs from the one last shown. lastUid and
 * lastConnected remember that pair across calls. Every post uses R.string.app_name as the
 * notification id, so each new state replaces the earlier notification instead of stacking.
 */
package com.eldatia.share.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.SparseBooleanArray;

import com.eldatia.share.R;
import com.eldatia.share.push.BigoNotificationManager;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public final class DebugNotificationHelper {
    public static boolean debugEnabled = false;
    private static boolean lastConnected = false;
    private static int lastUid = -1;
    public static final SparseBooleanArray connectedUids = new SparseBooleanArray();
    public static final SparseBooleanArray pendingUids = new SparseBooleanArray();

    public static void showDebugNotification(Context context, int uid, boolean connected) {
        // lastUid starts at -1 and lastConnected at false, so a first call with uid -1 and
        // connected false posts nothing.
        if (debugEnabled && (lastUid != uid || lastConnected != connected)) {
            lastUid = uid;
            lastConnected = connected;
            StringBuilder builder = new StringBuilder();
            // The mask prints the uid as an unsigned 32-bit value, so -1 shows as 4294967295.
            builder.append("uid:").append(((long) uid) & 4294967295L).append(";").append("connected:").append(connected);
            String content = builder.toString();
            BigoNotificationManager notifyMgr = BigoNotificationManager.getInstance();
            NotificationCompat.Builder notification = notifyMgr.createBuilder(AppContextHolder.getContext().getString(R.string.channel_info));
            notification.setOngoing(true);
            notification.setWhen(System.currentTimeMillis());
            notification.setSmallIcon(17301634);
            notification.setContentTitle("Masala debug");
            notification.setContentText(content);
            notification.setTicker(content);
            LogDelegate.info("like-biz", "show debug:" + content);
            // Tapping the notification fires a VIEW intent for the developer URI, restricted to
            // this app's package. FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not
            // an activity.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage(AppContextHolder.getContext().getPackageName());
            intent.setData(Uri.parse("masala://developer"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every post and
            // refreshes it instead of creating another.
            notification.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManagerCompat.from(context).notify(R.string.app_name, notification.build());
        }
    }
}
