/*
 * Receives the result of loading the detail picture and moves the view holder into a loaded state
 * or a no-network state. On success it checks the bitmap's aspect ratio against the screen and
 * rescales the viewer when needed. It then shows the bitmap and refreshes the debug panel. On
 * failure, or when there is no bitmap, it clears the image, shows the no-network background and
 * shows a toast.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.eldatia.share.R;
import com.eldatia.share.fresco.image.HolderSubscriber;
import com.eldatia.share.fresco.image.ImageHolder;

import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

final class ImageLoadCallback extends HolderSubscriber {
    private final PictureInfoViewHolder owner;
    private final ImageView imageView;

    ImageLoadCallback(PictureInfoViewHolder pictureInfoViewHolder, ImageView imageView) {
        owner = pictureInfoViewHolder;
        this.imageView = imageView;
    }

    @Override
    public void attachHolder(@NonNull ImageHolder holder) {
        // The holder is stored on the owner so that its release method can close it later.
        owner.imageRef = holder;
        Bitmap bitmap = owner.imageRef.getBitmap();
        // A delivered holder with no bitmap is handled like a failed load. noNetwork makes the
        // next loadPicture skip the placeholder.
        if (bitmap == null) {
            LogDelegate.error("PictureDetailInfoViewHolder", "bitmap == null");
            owner.scaleImageView.hideLoading();
            owner.imageLoaded = false;
            owner.noNetwork = true;
            imageView.setBackgroundResource(R.drawable.bg_picture_detail_no_network);
            imageView.setImageBitmap(null);
            ToastUtils.showToastResId(R.string.nonetwork, Toast.LENGTH_SHORT);
        } else {
            owner.scaleImageView.hideLoading();
            // The real bitmap size replaces the stored view data when the image is narrower than
            // the screen, or when loadPicture created a default 300×300 entry. For example, a
            // 1000×3000 image on a 1080×2340 screen has a ratio of 0.33, which is below 0.46, so
            // the viewer is resized.
            if (owner.updateBigPictureMode(bitmap.getWidth(), bitmap.getHeight()) || owner.needsResize) {
                owner.viewDataList.get(0).setImageWidth(bitmap.getWidth());
                owner.viewDataList.get(0).setImageHeight(bitmap.getHeight());
                owner.scaleImageView.setViewData(owner.viewDataList.get(0));
                owner.scaleImageView.resize(owner.screenSize.x, owner.screenSize.y);
            }
            imageView.setImageBitmap(bitmap);
            owner.imageLoaded = true;
            owner.noNetwork = false;
            // This runs only after a successful load, so the debug size lookup uses an image that
            // has been fetched.
            if (owner.debugPlane != null) {
                owner.debugPlane.updateDebugPlane();
            }
        }
    }

    @Override
    public void onDataSource(DataSource<CloseableReference<CloseableImage>> dataSource) {
        LogDelegate.errorWithThrowable("PictureDetailInfoViewHolder", "dataSource onFailureImpl!", dataSource.getFailureCause());
        owner.scaleImageView.hideLoading();
        owner.imageLoaded = false;
        owner.noNetwork = true;
        imageView.setBackgroundResource(R.drawable.bg_picture_detail_no_network);
        imageView.setImageBitmap(null);
        ToastUtils.showToastResId(R.string.nonetwork, Toast.LENGTH_SHORT);
    }
}
