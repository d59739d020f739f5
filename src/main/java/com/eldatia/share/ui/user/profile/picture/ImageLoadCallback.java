/*
 * Receives the result of a Fresco image fetch for a PicFragment. On failure it logs the data
 * source's failure cause. On success it stores the returned holder in the fragment, shows its
 * bitmap in the photo view and hides the progress bar.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.eldatia.share.fresco.image.HolderSubscriber;
import com.eldatia.share.fresco.image.ImageHolder;

import sg.bigo.log.LogDelegate;

final class ImageLoadCallback extends HolderSubscriber {
    final PicFragment fragment;

    ImageLoadCallback(PicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataSource(DataSource<CloseableReference<CloseableImage>> dataSource) {
        LogDelegate.errorWithThrowable(PicFragment.TAG, "onFailureImpl! ", dataSource.getFailureCause());
    }

    @Override
    public final void attachHolder(@NonNull ImageHolder holder) {
        // The holder is stored before the bitmap check, so PicFragment.onDestroy can close it even
        // when it yields no bitmap. On a null bitmap the progress bar stays visible.
        this.fragment.mCloseableReferenceHolder = holder;
        Bitmap bitmap = this.fragment.mCloseableReferenceHolder.getBitmap();
        if (bitmap == null) {
            LogDelegate.error(PicFragment.TAG, "bitmap == null");
        } else {
            this.fragment.mPhotoView.setImageBitmap(bitmap);
            this.fragment.mProgressBar.setVisibility(View.GONE);
        }
    }
}
