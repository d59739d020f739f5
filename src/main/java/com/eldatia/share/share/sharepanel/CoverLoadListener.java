/*
 * Second stage of the image watermark. Once the cover arrives, both bitmaps are set into the
 * inflated layout, which is measured, laid out and drawn into a new bitmap that is passed to
 * WatermarkCallback.onSuccess. It reads the callback, view holder and root view from the
 * AvatarLoadListener that created it. It owns the avatar holder and closes it on success and on
 * both failure paths.
 */
package com.eldatia.share.share.sharepanel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.eldatia.share.fresco.image.HolderSubscriber;
import com.eldatia.share.fresco.image.ImageHolder;
import com.eldatia.share.utils.ScreenUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class CoverLoadListener extends HolderSubscriber {
    final ImageHolder avatarResult;
    final AvatarLoadListener parentListener;

    CoverLoadListener(AvatarLoadListener avatarLoadListener, ImageHolder imageHolder) {
        this.parentListener = avatarLoadListener;
        this.avatarResult = imageHolder;
    }

    @Override
    public final void attachHolder(@NonNull ImageHolder imageHolder) {
        Bitmap bitmap = imageHolder.getBitmap();
        // A missing cover bitmap fails the whole watermark, and both the cover and avatar holders
        // are closed before returning.
        if (bitmap == null) {
            LogDelegate.info("Watermark", "avatar null");
            this.parentListener.callback.onFailure();
            ImageHolder.close(imageHolder);
            ImageHolder.close(this.avatarResult);
            return;
        }
        LogDelegate.info("Watermark", "cover set");
        this.parentListener.viewHolder.avatarView.setImageBitmap(this.avatarResult.getBitmap());
        this.parentListener.viewHolder.coverView.setImageBitmap(bitmap);
        // Width is forced to the screen width while height is UNSPECIFIED, so the layout takes its
        // natural height. For a 1080 px screen and content measuring 1500 px tall, the bitmap
        // below is 1080x1500.
        this.parentListener.watermarkView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(AppContextHolder.getContext()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.parentListener.watermarkView.layout(0, 0, this.parentListener.watermarkView.getMeasuredWidth(), this.parentListener.watermarkView.getMeasuredHeight());
        View view = this.parentListener.watermarkView;
        // ARGB_8888 uses 4 bytes per pixel, so the 1080x1500 example takes 6,480,000 bytes.
        Bitmap createBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        this.parentListener.callback.onSuccess(createBitmap);
        // The holders are closed only after their bitmaps have been drawn into createBitmap and
        // onSuccess has returned.
        ImageHolder.close(imageHolder);
        ImageHolder.close(this.avatarResult);
        LogDelegate.info("Watermark", "add success");
    }

    @Override
    public final void onDataSource(DataSource<CloseableReference<CloseableImage>> dataSource) {
        LogDelegate.info("Watermark", "cover set");
        this.parentListener.callback.onFailure();
        ImageHolder.close(this.avatarResult);
    }
}
