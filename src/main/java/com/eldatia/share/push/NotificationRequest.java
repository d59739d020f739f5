/*
 * Gathers the inputs for posting one notification: the context, builder, tap intent, text, push
 * and message types, and the pop-up handler, all fixed in the constructor. The group key, the
 * silent, shown and group flags, the image URL and the avatar, ensure-plan and custom-layout
 * switches stay mutable. Those not passed in start as null or false.
 */
package com.eldatia.share.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

/**
 * Carries everything needed to post a single notification. notifyId and notifyTag together identify it,
 * and timestamp records the request time.
 */
public final class NotificationRequest {
    public final PopNotificationStruct popStruct;
    final Intent intent;
    final String content;
    String groupKey;
    final NotificationCompat.Builder builder;
    public final Context context;
    final long timestamp;
    public int msgType;
    final int notifyId;
    boolean isSilent;
    public final int pushType;
    final String notifyTag;
    boolean isShown;
    boolean isGroup;
    public boolean isCustomNotification;
    public String imageUrl;
    public boolean tryUseAvatarUrl;
    public boolean isUseEnsurePlan;

    public NotificationRequest(@NonNull Context context, int id, @NonNull String notifyTag, @NonNull String content, int pushType, int msgType, boolean isSilent, @NonNull Intent intent, @NonNull NotificationCompat.Builder builder, @NonNull PopNotificationStruct handler, long timestamp) {
        this.context = context;
        this.notifyId = id;
        this.notifyTag = notifyTag;
        this.content = content;
        this.pushType = pushType;
        this.msgType = msgType;
        this.isSilent = isSilent;
        this.intent = intent;
        this.builder = builder;
        this.popStruct = handler;
        this.timestamp = timestamp;
    }
}
