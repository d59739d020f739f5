package com.eldatia.share.fresco.image;

import android.graphics.Bitmap;

import com.facebook.common.references.z;
import com.facebook.datasource.w;
import com.facebook.imagepipeline.u.x;

import sg.bigo.log.LogDelegate;

/**
 * Owns a data source and an image reference; close releases both.
 */
public final class ImageHolder {

    public w<z<x>> dataSource;
    public z<x> reference;

    /**
     * Returns null rather than a closed or recycled bitmap, logging the reason.
     */
    public final Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (reference != null && reference.z() instanceof com.facebook.imagepipeline.u.y) {
            com.facebook.imagepipeline.u.y closeableBitmap = (com.facebook.imagepipeline.u.y) reference.z();
            if (closeableBitmap.x()) {
                LogDelegate.error("CloseableReferenceHolder", "closeableBitmap is closed!");
            } else {
                bitmap = closeableBitmap.u();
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

    public static void close(final ImageHolder holder) {
        if (holder != null) {
            // An unfinished data source is closed and cleared; a finished one is left in place.
            if (holder.dataSource != null && !holder.dataSource.z()) {
                holder.dataSource.a();
                holder.dataSource = null;
            }
            // The reference is released even when the data source was left open.
            z.x(holder.reference);
        }
    }

}
