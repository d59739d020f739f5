/*
 * Process-wide wrapper around the system notification service that posts, cancels and groups
 * notifications and registers the app's channels on Android O and later. Every platform call is
 * wrapped so that exceptions are logged rather than thrown. Posting with a tag and id goes through
 * the platform NotificationManager and honours an optional block check. It then schedules a
 * grouping task that files the notification by its tag. Posting without a listener, and every
 * cancellation, go through the compat manager and skip both the block check and the grouping.
 */
package com.eldatia.share.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.eldatia.share.R;
import com.eldatia.share.utils.LazySingleton;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

public final class BigoNotificationManager {
    /**
     * The context and both managers are fetched while the instance is being built, so the
     * application-wide context must be available by the first getInstance call.
     */
    private Context context = AppContextHolder.getContext();
    private NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * When set and reporting blocked, showNotification drops the post and only logs it.
     */
    private BlockChecker blockChecker;
    private NotificationManagerCompat compatManager =  NotificationManagerCompat.from(this.context);

    private static final LazySingleton<BigoNotificationManager> FACTORY = new NotificationManagerFactory();

    /**
     * Every caller goes through FACTORY.get(), because neither constructor is public.
     */
    public static BigoNotificationManager getInstance() {
        return FACTORY.get();
    }

    // Used by NotificationManagerFactory to reach the private constructor.
    BigoNotificationManager(byte unused) {
        this();
    }

    private BigoNotificationManager() {
    }

    /**
     * Hook checked before each listener-backed post; returning true suppresses that notification.
     */
    public interface BlockChecker {
        boolean isBlocked();
    }


    /**
     * The builder uses the application context, so callers need no context of their own.
     */
    public final NotificationCompat.Builder createBuilder(String channelId) {
        return new NotificationCompat.Builder(this.context, channelId);
    }

    /**
     * Schedules NotifyGroupTask through ThreadUtils.runAtFrontOfQueue only after the platform post
     * succeeds. A blocked or failing post neither shows nor groups the notification.
     */
    public final void showNotification(String tag, int id, Notification notification) {
        try {
            if (this.blockChecker == null || !this.blockChecker.isBlocked()) {
                this.notificationManager.notify(tag, id, notification);
                ThreadUtils.runAtFrontOfQueue(new NotifyGroupTask(this, tag, id));
                return;
            }
            LogDelegate.error("BigoNotificationManager", "notify notification but was blocked. id: " + id + " tag: " + tag);
        } catch (Exception e) {
            LogDelegate.errorWithThrowable("BigoNotificationManager", "notify notification with listener caught an exception.", e);
        }
    }

    /**
     * Always posts with the fixed id 820 under the given tag, so a second call with the same tag
     * replaces the first. No block check is made and no grouping task is scheduled.
     */
    public final void showNotificationWithoutListener(String tag, Notification notification) {
        try {
            this.compatManager.notify(tag, 820, notification);
        } catch (Exception e) {
            LogDelegate.errorWithThrowable("BigoNotificationManager", "notify notification without listener caught an exception.", e);
        }
    }

    /**
     * Passes a null tag, so only a notification that was posted with this id and no tag is
     * cancelled.
     */
    public final void cancelById(int id) {
        cancelNotification(null, id);
    }

    public final void cancelNotification(String tag, int id) {
        try {
            this.compatManager.cancel(tag, id);
        } catch (Exception e) {
            LogDelegate.errorWithThrowable("BigoNotificationManager", "cancel notification caught an exception.", e);
        }
    }

    public final void cancelAll() {
        try {
            this.compatManager.cancelAll();
        } catch (Exception e) {
            LogDelegate.errorWithThrowable("BigoNotificationManager", "cancel all notification caught an exception.", e);
        }
    }

    @SuppressLint("WrongConstant")
    public final void createChannels() {
        // Does nothing below Android O. Channel ids come from resources with a fallback table in
        // ResourceHelper, while the channel names come straight from resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int color = NotifyUtil.getLightColor();
            List<NotificationChannel> channelList = new ArrayList();
            NotificationChannel channel = new NotificationChannel(ResourceHelper.getStringOrFallback(this.context, R.string.channel_message), this.context.getString(R.string.notify_channel_name_message), NotificationManager.IMPORTANCE_MAX);
            channel.enableLights(true);
            channel.setLightColor(color);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setImportance(NotificationManager.IMPORTANCE_MAX);
            channel.setShowBadge(true);
            channelList.add(channel);

            // Event channel: the same settings as the message channel, plus the custom vibration
            // pattern.
            channel = new NotificationChannel(ResourceHelper.getStringOrFallback(this.context, R.string.channel_event), this.context.getString(R.string.notify_channel_name_event), NotificationManager.IMPORTANCE_MAX);
            channel.enableLights(true);
            channel.setLightColor(color);
            channel.enableVibration(true);
            channel.setVibrationPattern(NotifyUtil.getVibratePattern());
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setImportance(NotificationManager.IMPORTANCE_MAX);
            channel.setShowBadge(true);
            channelList.add(channel);

            channel = new NotificationChannel(ResourceHelper.getStringOrFallback(this.context, R.string.channel_progress), this.context.getString(R.string.notify_channel_name_progress), NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(true);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            // The importance set here (low) replaces the default one given to the constructor before
            // the channel is created.
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            channelList.add(channel);

            // Aggregation channel: low importance, with no lights, vibration or sound.
            channel = new NotificationChannel(ResourceHelper.getStringOrFallback(this.context, R.string.channel_aggregation), this.context.getString(R.string.notify_channel_name_aggregation), NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(true);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            channelList.add(channel);

            // Silence channel: maximum importance, but with no lights, vibration or sound.
            channel = new NotificationChannel(ResourceHelper.getStringOrFallback(this.context, R.string.channel_silence), this.context.getString(R.string.notify_channel_name_silence), NotificationManager.IMPORTANCE_MAX);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(true);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(true);
            channel.setImportance(NotificationManager.IMPORTANCE_MAX);
            channelList.add(channel);

            // The same string resource serves as both the id and the name of this channel, which
            // has default importance with lights and vibration.
            channel = new NotificationChannel(ResourceHelper.getStringOrFallback(this.context, R.string.channel_floatNotify), this.context.getString(R.string.channel_floatNotify), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(color);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            channelList.add(channel);
            // All six channels are registered in one call. Android keeps the user's settings on
            // channels that already exist, so calling this again does not reset them.
            this.notificationManager.createNotificationChannels(channelList);
        }
    }
}
