/*
 * Receives the result of the push image fetch. On success it hands the bitmap to
 * PushImageLoadedRunnable on the UI thread. On failure it either retries once with the poster's
 * profile picture URL or shows the notification with the picture already on the builder.
 */
package com.eldatia.share.push;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import com.eldatia.share.push.statistics.PushStatistics;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class PushImageDownloadCallback extends BaseBitmapDataSubscriber {
    final NotificationRequest pushData;

    PushImageDownloadCallback(NotificationRequest pushData) {
        this.pushData = pushData;
    }

    @Override
    protected final void onNewResultImpl(Bitmap bitmap) {
        ThreadUtils.runOnUiThread(new PushImageLoadedRunnable(this, bitmap));
    }

    @Override
    protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        LogDelegate.error(PopViewShowUtil.logTag, "downLoadPushImage throwable seqId = " + this.pushData.popStruct.seqId + "  tryUseAvatarUrl == " + this.pushData.tryUseAvatarUrl);
        // Retries only on the first, payload-avatar attempt and only when a poster uid is known.
        // Clearing tryUseAvatarUrl stops a second retry, and isUseEnsurePlan is passed to the
        // custom layout for the fallback image.
        if (this.pushData.tryUseAvatarUrl && this.pushData.popStruct.posterUid != 0) {
            String headUrl = PopViewShowUtil.findHeadUrlByUid(this.pushData.popStruct.posterUid);
            if (!TextUtils.isEmpty(headUrl)) {
                LogDelegate.warn(PopViewShowUtil.logTag, "downLoadPushImage  download failed but find headUrl by uid, headUrl == " + headUrl);
                this.pushData.imageUrl = headUrl;
                this.pushData.tryUseAvatarUrl = false;
                this.pushData.isUseEnsurePlan = true;
                PopViewShowUtil.loadPushImage(this.pushData);
                return;
            }
        }
        // No fallback URL is left, so the notification is shown with the bundled picture and a
        // failed load is reported.
        LogDelegate.warn(PopViewShowUtil.logTag, "downLoadPushImage seqId = " + this.pushData.popStruct.seqId + " throwable NotifyUtil.showNotify ");
        NotifyUtil.showNotify(this.pushData.builder, this.pushData.notifyTag, this.pushData.notifyId, this.pushData.isSilent);
        PopViewShowUtil.reportShown(this.pushData);
        PushStatistics.reportPush(this.pushData, 5, 2);
    }
}
