/*
 * First stage of building an image-share watermark. It receives the poster's avatar fetched by
 * ImageShareHelper.shareImage, starts fetching the post's cover, and hands the avatar holder to
 * CoverLoadListener, which closes it. A failure at this stage goes straight to the
 * WatermarkCallback. The callback, post, view holder and off-screen root view are kept so the next
 * stage can read them.
 */
package com.eldatia.share.share.sharepanel;

import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.fresco.image.HolderSubscriber;
import com.eldatia.share.fresco.image.ImageHolder;
import com.eldatia.share.proto.VideoPost;

import sg.bigo.log.LogDelegate;

final class AvatarLoadListener extends HolderSubscriber {
    final WatermarkHelper.WatermarkCallback callback;
    final VideoPost post;
    final WatermarkHelper.WatermarkViews viewHolder;
    final View watermarkView;

    AvatarLoadListener(WatermarkHelper.WatermarkCallback watermarkCallback, VideoPost videoPost, WatermarkHelper.WatermarkViews watermarkViews, View view) {
        this.callback = watermarkCallback;
        this.post = videoPost;
        this.viewHolder = watermarkViews;
        this.watermarkView = view;
    }

    @Override
    public final void attachHolder(@NonNull ImageHolder imageHolder) {
        // A holder without a bitmap counts as failure, and it is closed here because no later
        // stage will receive it.
        if (imageHolder.getBitmap() == null) {
            LogDelegate.info("Watermark", "avatar null");
            this.callback.onFailure();
            ImageHolder.close(imageHolder);
            return;
        }
        // Ownership of imageHolder passes to CoverLoadListener, which closes it on each of its
        // three paths.
        FrescoHelper.fetchAsync(this.post.getCoverUrl(), new CoverLoadListener(this, imageHolder));
    }

    @Override
    public final void onDataSource(DataSource<CloseableReference<CloseableImage>> dataSource) {
        LogDelegate.info("Watermark", "avatar fail");
        this.callback.onFailure();
    }
}
