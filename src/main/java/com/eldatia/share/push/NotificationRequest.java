package com.eldatia.share.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

/**
 * Carries everything needed to post a single notification. notifyId and tag together identify it,
 * and timestamp records the request time.
 */
public final class NotificationRequest {
    final boolean autoCancel;
    public final PopNotificationStruct handler;
    final Intent intent;
    final String channelId;
    String groupKey;
    final NotificationCompat.Builder builder;
    public final Context context;
    final long timestamp;
    /**
     * Left mutable, unlike most fields, so it can be changed after construction.
     */
    public int priority;
    final int notifyId;
    boolean isSilent;
    public final int smallIcon;
    final String tag;
    /**
     * State flags set after construction; every one of them starts false.
     */
    boolean isShown;
    boolean isGroup;

    public NotificationRequest(@NonNull Context context, int id, @NonNull String tag, @NonNull String channelId, int smallIcon, int priority, boolean autoCancel, @NonNull Intent intent, @NonNull NotificationCompat.Builder builder, @NonNull PopNotificationStruct handler, long timestamp) {
        this.context = context;
        this.notifyId = id;
        this.tag = tag;
        this.channelId = channelId;
        this.smallIcon = smallIcon;
        this.priority = priority;
        this.autoCancel = autoCancel;
        this.intent = intent;
        this.builder = builder;
        this.handler = handler;
        this.timestamp = timestamp;
    }
}
