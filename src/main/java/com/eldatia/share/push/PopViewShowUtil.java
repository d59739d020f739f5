/*
 * Turns a deep-link push into a shown notification. showDeepLinkPush builds the tap intent and
 * chooses the title, content, tag, id and channel. It also picks a standard or custom layout and
 * sets a bundled picture, so there is always an image. Without an avatar URL it shows the
 * notification at once. Otherwise loadPushImage starts a fetch, and PushImageDownloadCallback and
 * PushImageLoadedRunnable finish with NotifyUtil.showNotify and reportShown. findHeadUrlByUid
 * supplies a cached profile picture URL that serves as a fallback image.
 */
package com.eldatia.share.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.R;
import com.eldatia.share.deeplink.DeepLinkActivity;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.push.notifygroup.NotifyGroupHelper;
import com.eldatia.share.push.statistics.PushStatistics;
import com.eldatia.share.service.LikeActiveManager;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.ui.user.profile.UserInfoCache;
import com.eldatia.share.ui.user.profile.UserProfileManager;
import com.eldatia.share.ui.user.profile.UserStructLocalInfo;
import com.eldatia.share.utils.DeviceUtil;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.push.PushPayload;

public final class PopViewShowUtil {
    private static int defaultPriority = 3;
    /**
     * Shared log tag, also read by the image callbacks and the spare avatar task.
     */
    static String logTag = "PopViewShowUtil";

    /**
     * Returns an empty string when uid is 0, when no user is logged in, or when neither the
     * in-memory user cache nor the database copy has a non-empty head URL. The memory cache is
     * checked first.
     */
    static String findHeadUrlByUid(int uid) {
        if (uid != 0 && UserSession.getUid() != 0) {
            UserProfileManager.getInstance().getCache();
            UserInfoStruct userInfoStruct = UserInfoCache.getCachedUserInfo(uid);
            if (userInfoStruct == null) {
                UserStructLocalInfo userStructLocalInfo = UserProfileManager.getInstance().getCache().loadFromDb(uid);
                if (userStructLocalInfo != null) {
                    userInfoStruct = userStructLocalInfo.mUserInfo;
                } else {
                    userInfoStruct = null;
                }
            }
            if (userInfoStruct != null && !TextUtils.isEmpty(userInfoStruct.headUrl)) {
                return userInfoStruct.headUrl;
            }
        }
        return "";
    }

    /**
     * pushData and pushExtra must be non-null. isSilent may be forced to true below when quiet
     * hours apply.
     */
    public static void showDeepLinkPush(Context context, PushPayload pushData, PushReservedPayload pushExtra, int pushCmd, int msgType, boolean isSilent, int biuNoticeType) {
        PopNotificationStruct popNotifyStruct = new PopNotificationStruct(pushData.extra, pushData.title, pushData.msg, pushExtra);
        popNotifyStruct.statsBundle = null;
        popNotifyStruct.showStyle = biuNoticeType;

        String channelId = ResourceHelper.getStringOrFallback(context, R.string.channel_event);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClass(context, DeepLinkActivity.class);
        // The deep link becomes the intent data that DeepLinkActivity opens. pushCmd is stored
        // under both extra_push_type and extra_push_cmd.
        if (popNotifyStruct.deepLink != null) {
            intent.setData(Uri.parse(popNotifyStruct.deepLink));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_push_type", pushCmd);
        intent.putExtra("extra_push_msg_type", msgType);
        intent.putExtra("extra_push_txt_type", popNotifyStruct.txtType);
        intent.putExtra("extra_push_msg_seq", popNotifyStruct.seqId);
        intent.putExtra("extra_push_to_uid", popNotifyStruct.toUid);
        intent.putExtra("extra_push_cmd", pushCmd);
        intent.putExtra("extra_push_app_in", LikeActiveManager.getInstance().isForeground());
        intent.putExtra("extra_push_stats_bundle", popNotifyStruct.statsBundle);
        intent.putExtra("extra_push_video_url", popNotifyStruct.videoUrl);
        intent.putExtra("EXTRA_PUSH_SHOW_TYPE", popNotifyStruct.showStyle);
        // An empty title falls back to the app name, and an empty content falls back to the pushed
        // message.
        String title = TextUtils.isEmpty(popNotifyStruct.title) ? context.getString(R.string.app_name) : popNotifyStruct.title;
        String avatarUrl = popNotifyStruct.avatarUrl;
        String content = TextUtils.isEmpty(popNotifyStruct.content) ? popNotifyStruct.message : popNotifyStruct.content;
        if (!TextUtils.isEmpty(title)) {
            title = title.trim();
        }
        if (!TextUtils.isEmpty(content)) {
            content = content.trim();
        }
        LogDelegate.warn(logTag, "handleDeepLinkPush biuNoticeType = -1 popNotificationStruct = " + popNotifyStruct);
        // A push with a deep link is tagged with the link's hash and given id 0. A later push with
        // the same link then replaces it, and NotifyUtil.cancelByTag can remove it. Pushes without
        // a link share id 1001 with an empty tag, so they replace each other.
        int notifyId = 1001;
        String notifyTag = "";
        if (!TextUtils.isEmpty(popNotifyStruct.deepLink)) {
            notifyTag = String.valueOf(popNotifyStruct.deepLink.hashCode());
            notifyId = 0;
        }
        NotificationCompat.Builder builder;
        // Quiet hours are read from preferences. Inside them the silence channel is used, and
        // isSilent is forced true so showNotify adds no sound or vibration. Ticker and content
        // text both get the content.
        if (NotifyUtil.isInSilentPeriod(((Integer) PrefsHelper.getValue("key_push_silence_start_time", 0, PrefsHelper.TYPE_INT)).intValue(), ((Integer) PrefsHelper.getValue("key_push_silence_end_time", 0, PrefsHelper.TYPE_INT)).intValue())) {
            builder = NotifyUtil.createBuilder(context, ResourceHelper.getStringOrFallback(context, R.string.channel_silence), title, content, content);
            isSilent = true;
        } else {
            builder = NotifyUtil.createBuilder(context, channelId, title, content, content);
        }
        NotifyGroupHelper.attachGroup(builder, msgType, notifyTag);
        // Id and tag are read back from the builder extras after attachGroup. Values stored there
        // under keyNotifyId and keyNotifyTag therefore override the ones chosen above.
        Bundle bundle = builder.getExtras();
        if (bundle != null) {
            notifyId = bundle.getInt("keyNotifyId", notifyId);
        }
        Bundle bundle2 = builder.getExtras();
        if (bundle2 != null) {
            notifyTag = bundle2.getString("keyNotifyTag", notifyTag);
        }
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 1207959552));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationRequest pushData2 = new NotificationRequest(context, notifyId, notifyTag, content, pushCmd, msgType, isSilent, intent, builder, popNotifyStruct, System.currentTimeMillis());
        PopNotificationStruct handler = pushData2.popStruct;
        boolean isCustomNotification;
        // A custom layout needs device support and also either showStyle 1 from the push or the
        // ignoreWebControllCustomPush preference.
        if (handler != null) {
            boolean isDeviceSupport = DeviceUtil.isDeviceSupportCustomNotification();
            boolean isConfigSupport = handler.showStyle == 1 || PrefsHolder.appStatusPrefs.ignoreWebControllCustomPush.get();
            LogDelegate.warn("NotifyStyleTypeUtil", "isSupportCustomNotification  isDeviceSupportCustomNotification == " + isDeviceSupport + " isConfigSupportCustomNotification == " + isConfigSupport);
            isCustomNotification = isDeviceSupport && isConfigSupport;
        } else {
            isCustomNotification = false;
        }
        pushData2.isCustomNotification = isCustomNotification;
        StringBuilder append = new StringBuilder();
        append.append("showDeepLinkNotify ,avtarurl: ").append(avatarUrl).append(", notifyId: ").append(pushData2.notifyId)
                .append(", notifyTag: ").append(pushData2.notifyTag).append(", isCustomNotification : ").append(pushData2.isCustomNotification);
        LogDelegate.warn(logTag, append.toString());
        // A bundled picture is set before any download, so the notification has an image even if
        // the avatar fetch fails. msgType 20 uses the task picture. In the custom path this call
        // passes isUseEnsurePlan as true.
        int resId = pushData2.msgType == 20 ? R.drawable.push_task_pic : R.drawable.push_default_pic;
        Bitmap bitmapDesc = BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), resId);
        if (!pushData2.isCustomNotification) {
            pushData2.builder.setLargeIcon(bitmapDesc);
        } else {
            RemoteViewsNotificationUtil.setRemoteViews(pushData2.builder, pushData2.popStruct.title, pushData2.content, bitmapDesc, pushData2.msgType, true, pushData2.popStruct.bptFlag);
        }
        // Without an avatar the notification is shown and reported now. Otherwise both steps
        // happen later, in the image callbacks, after success or final failure.
        if (TextUtils.isEmpty(avatarUrl)) {
            NotifyUtil.showNotify(pushData2.builder, pushData2.notifyTag, pushData2.notifyId, pushData2.isSilent);
            reportShown(pushData2);
        } else {
            int posterUid = pushData2.popStruct.posterUid;
            // Prefetches the poster's profile picture in the background, so the failure fallback
            // in PushImageDownloadCallback may find it already fetched.
            if (posterUid != 0) {
                TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new SpareAvatarTask(posterUid));
            }
            pushData2.imageUrl = avatarUrl;
            // The first attempt uses the payload avatar. tryUseAvatarUrl allows one retry with the
            // profile URL.
            pushData2.tryUseAvatarUrl = true;
            pushData2.isUseEnsurePlan = false;
            loadPushImage(pushData2);
        }
        Log.d(logTag, "struct = " + popNotifyStruct);
    }

    /**
     * Each call starts one asynchronous fetch. The callback either shows the notification or,
     * once, calls back here with a fallback URL.
     */
    static void loadPushImage(@NonNull NotificationRequest pushData) {
        FrescoHelper.fetchAsync(pushData.imageUrl, new PushImageDownloadCallback(pushData));
    }

    /**
     * Records the show in push statistics and sends the Masala_Push_Show event immediately.
     */
    static void reportShown(NotificationRequest pushData) {
        PushStatistics.reportPush(pushData, 6, 0);
        HiidoReporter.reportImmediate("Masala_Push_Show");
    }
}
