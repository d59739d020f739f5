/*
 * Completion handler for the background prefetch of a poster's profile picture. Both outcomes are
 * only logged and the bitmap is not kept, so the fetch itself is what matters.
 */
package com.eldatia.share.push;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import sg.bigo.log.LogDelegate;

final class SpareAvatarImageCallback extends BaseBitmapDataSubscriber {
    final SpareAvatarTask spareTask;

    SpareAvatarImageCallback(SpareAvatarTask spareAvatarTask) {
        this.spareTask = spareAvatarTask;
    }

    @Override
    protected final void onNewResultImpl(@Nullable Bitmap bitmap) {
        LogDelegate.warn(PopViewShowUtil.logTag, "fetchSpareAvatarImg success");
    }

    @Override
    protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        LogDelegate.warn(PopViewShowUtil.logTag, "fetchSpareAvatarImg failed");
    }
}
