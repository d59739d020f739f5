/*
 * Owns one image load: the data source that produces it and the reference that keeps the decoded
 * image alive. ResultRunnable fills the reference. getBitmap reads the bitmap out, and close
 * releases both.
 */
package com.eldatia.share.fresco.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

import sg.bigo.log.LogDelegate;

public final class ImageHolder {

    /**
     * Null when the image came straight from the memory cache, because no fetch was started.
     */
    public DataSource<CloseableReference<CloseableImage>> dataSource;
    public CloseableReference<CloseableImage> reference;

    /**
     * Returns null, with an error log, when the reference is null or not a bitmap, the bitmap is
     * closed, or the underlying bitmap is null or recycled. The bitmap is only usable until the
     * holder is closed.
     */
    public final Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (reference != null && reference.get() instanceof CloseableBitmap) {
            CloseableBitmap closeableBitmap = (CloseableBitmap) reference.get();
            if (closeableBitmap.isClosed()) {
                LogDelegate.error("CloseableReferenceHolder", "closeableBitmap is closed!");
            } else {
                bitmap = closeableBitmap.getUnderlyingBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    LogDelegate.error("CloseableReferenceHolder", "bitmap is isRecycled!");
                    bitmap = null;
                }
            }
        } else {
            LogDelegate.error("CloseableReferenceHolder", "mCloseableReference is invalid!");
        }
        return bitmap;
    }

    /**
     * A null holder is ignored. closeSafely also tolerates a null reference, for example after a
     * failed load.
     */
    public static void close(final ImageHolder holder) {
        if (holder != null) {
            // The data source is closed and cleared, whether finished or not.
            if (holder.dataSource != null) {
                holder.dataSource.close();
                holder.dataSource = null;
            }
            // The reference is released separately from the data source.
            CloseableReference.closeSafely(holder.reference);
        }
    }

}
