/*
 * Builds, shows and cancels push notifications through BigoNotificationManager, and decides
 * whether the current time falls in the user's quiet hours. createBuilder returns a big-text
 * builder that callers may change before passing it to showNotify. showNotify adds sound and
 * vibration unless the push is silent. getSmallIcon keeps a static flag so the icon lookup is
 * skipped once it has succeeded.
 */
package com.eldatia.share.push;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;

import com.eldatia.share.R;

import sg.bigo.log.LogDelegate;

public final class NotifyUtil {
    /**
     * Set only after the push icon drawable has loaded; while it is false, each call that has a
     * context retries the lookup.
     */
    private static boolean smallIconChecked = false;

    public static void cancelAll() {
        BigoNotificationManager.getInstance().cancelAll();
    }

    public static void cancelDefault() {
        BigoNotificationManager.getInstance().cancelById(1000);
    }

    public static void cancelByTag(String tag) {
        BigoNotificationManager.getInstance().cancelNotification(tag, 0);
    }

    /**
     * If the push drawable can't be loaded, this returns the app's launcher icon and leaves the
     * flag false, so the next call tries again. With a null context it returns the push icon
     * without checking.
     */
    public static int getSmallIcon(Context context) {
        if (context != null && !smallIconChecked) {
            Drawable icon = context.getResources() != null ? ContextCompat.getDrawable(context, R.drawable.ic_push_small) : null;
            if (icon == null) {
                smallIconChecked = false;
                return context.getApplicationInfo().icon;
            }
            smallIconChecked = true;
            return R.drawable.ic_push_small;
        }
        return R.drawable.ic_push_small;
    }

    /**
     * The big-text style holds the same title and the full content, so the expanded view is not
     * cut to one line. The context must be non-null because its resources are read for the colour.
     * Lights blink 1000 ms on and 1000 ms off.
     */
    public static NotificationCompat.Builder createBuilder(Context context, String channelID, CharSequence title, CharSequence tickerText, CharSequence contentText) {
        LogDelegate.info("NotifyUtil", "getBuilder title=" + title + ", content=" + contentText);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(title);
        bigText.bigText(contentText);
        return BigoNotificationManager.getInstance().createBuilder(channelID).setSmallIcon(getSmallIcon(context)).setContentTitle(title).setTicker(tickerText).setStyle(bigText).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_MAX).setContentText(contentText).setColor(context.getResources().getColor(R.color.colorAccent)).setLights(getLightColor(), 1000, 1000);
    }

    public static int getLightColor() {
        return Color.parseColor("#FFFF00FF");
    }

    /**
     * Silent pushes get neither the defaults nor the overrides below. The overrides are written on
     * the built Notification, so they replace what the builder produced.
     */
    public static void showNotify(NotificationCompat.Builder builder, String notifyTag, int notifyId, boolean isSlient) {
        LogDelegate.info("NotifyUtil", "showNotify notifyTag=" + notifyTag + ", notifyId=" + notifyId);
        if (!isSlient) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setDefaults(3);
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        Notification n = builder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isSlient) {
            n.visibility = 1;
            n.priority = 2;
            n.vibrate = getVibratePattern();
        }
        BigoNotificationManager.getInstance().showNotification(notifyTag, notifyId, n);
    }

    /**
     * Cancels the three ids 1023, 1024 and 1025.
     */
    public static void cancelReservedIds() {
        for (int i = 1023; i <= 1025; i++) {
            BigoNotificationManager.getInstance().cancelById(i);
        }
    }

    public static long[] getVibratePattern() {
        return new long[]{0, 300, 100, 300};
    }

    /**
     * Hours are taken as hours of today with minutes set to zero, and equal hours mean there is no
     * quiet period. So the preference defaults of 0 and 0 never silence a push. For start 22 and
     * end 7: at 03:00 the time lies between yesterday 22:00 and today 07:00, so the result is
     * true. At 12:00 it is false. At 23:00 it is not before today's 22:00, so the initial true is
     * kept.
     */
    public static boolean isInSilentPeriod(int startTime, int endTime) {
        boolean isValidScope = false;
        if (startTime == endTime) {
            LogDelegate.info("NotifyUtil", "timeScope is invalid");
        } else {
            long now = System.currentTimeMillis();
            Time currTime = new Time();
            currTime.set(now);
            Time startTimeScope = new Time();
            startTimeScope.set(now);
            startTimeScope.hour = startTime;
            startTimeScope.minute = 0;
            Time endTimeScope = new Time();
            endTimeScope.set(now);
            endTimeScope.hour = endTime;
            endTimeScope.minute = 0;
            isValidScope = true;
            // Same-day window: the time is inside from start to end, with both boundaries
            // included.
            if (startTimeScope.before(endTimeScope)) {
                if (currTime.before(startTimeScope) || currTime.after(endTimeScope)) {
                    isValidScope = false;
                }
            } else {
                // the period spans midnight: it starts on the previous day
                startTimeScope.set(startTimeScope.toMillis(true) - 86400000L);
                boolean inScope = false;
                if (!currTime.before(startTimeScope) && !currTime.after(endTimeScope)) {
                    inScope = true;
                }
                Time nextStartTime = new Time();
                nextStartTime.set(startTimeScope.toMillis(true) + 86400000L);
                // The check based on yesterday's start decides only before today's start; from
                // today's start on, the result stays true.
                if (currTime.before(nextStartTime)) {
                    isValidScope = inScope;
                }
            }
        }
        return isValidScope;
    }
}
