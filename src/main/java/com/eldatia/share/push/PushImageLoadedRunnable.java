/*
 * Runs on the UI thread after a successful image fetch: it puts the image into the notification
 * and shows it.
 */
package com.eldatia.share.push;

import android.graphics.Bitmap;

import com.eldatia.share.push.statistics.PushStatistics;

import sg.bigo.log.LogDelegate;

final class PushImageLoadedRunnable implements Runnable {
    final PushImageDownloadCallback callback;
    final Bitmap bitmap;

    PushImageLoadedRunnable(PushImageDownloadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        LogDelegate.warn(PopViewShowUtil.logTag, "downLoadPushImage seqId = " + this.callback.pushData.popStruct.seqId + " onNewResultImpl success...");
        // The bitmap is checked for recycling because it is used after the fetch callback has
        // returned. The copy gives the notification its own mutable bitmap. A null or recycled
        // bitmap still leads to showing the notification, using the picture set earlier.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap iconCopy = bitmap.copy(bitmap.getConfig(), true);
            if (this.callback.pushData.isCustomNotification) {
                RemoteViewsNotificationUtil.setRemoteViews(this.callback.pushData.builder, this.callback.pushData.popStruct.title, this.callback.pushData.content, iconCopy, this.callback.pushData.msgType, this.callback.pushData.isUseEnsurePlan, this.callback.pushData.popStruct.bptFlag);
            } else {
                this.callback.pushData.builder.setLargeIcon(iconCopy);
            }
            LogDelegate.warn(PopViewShowUtil.logTag, "downLoadPushImage  seqId = " + this.callback.pushData.popStruct.seqId + " onNewResultImpl success and bitmap is not null...");
        }
        // The notification is shown and reported whether or not the image was applied.
        NotifyUtil.showNotify(this.callback.pushData.builder, this.callback.pushData.notifyTag, this.callback.pushData.notifyId, this.callback.pushData.isSilent);
        PopViewShowUtil.reportShown(this.callback.pushData);
        PushStatistics.reportPush(this.callback.pushData, 5, 0);
    }
}
