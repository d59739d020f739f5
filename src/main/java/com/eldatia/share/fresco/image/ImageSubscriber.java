/*
 * Turns a data source's new result into a single reference or null, and hands it to the abstract
 * onNewResult. A valid, open bitmap is cloned so the receiver owns its own reference. Every other
 * case passes null, so subclasses need to handle only a null check.
 */
package com.eldatia.share.fresco.image;

import android.support.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

import sg.bigo.log.LogDelegate;

public abstract class ImageSubscriber extends com.facebook.datasource.BaseDataSubscriber<CloseableReference<CloseableImage>> {

    @Override
    protected final void onNewResultImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
        // A source with no result still produces one callback, carrying null.
        if (!dataSource.hasResult()) {
            LogDelegate.error("CloseableImageDataSubscriber", "dataSource has been finished");
            onNewResult((CloseableReference<CloseableImage>) null);
        } else {
            final CloseableReference<CloseableImage> closeableImageRef = dataSource.getResult();
            // Non-bitmap images, such as animated ones, count as invalid and are passed on as
            // null.
            if (closeableImageRef == null || !(closeableImageRef.get() instanceof CloseableBitmap)) {
                LogDelegate.error("CloseableImageDataSubscriber", "closeableImageRef is not valid! closeableImageRef = "
                        + closeableImageRef);
                onNewResult((CloseableReference<CloseableImage>) null);
            } else if (((CloseableBitmap) closeableImageRef.get()).isClosed()) {
                LogDelegate.error("CloseableImageDataSubscriber", "closeableBitmap is closed!");
                onNewResult((CloseableReference<CloseableImage>) null);
            } else {
                LogDelegate.info("CloseableImageDataSubscriber", "onResult success!");
                // The clone gives the receiver its own reference. Each non-null result must be
                // closed by whoever keeps it, as ImageHolder.close does.
                onNewResult(closeableImageRef.clone());
            }
        }
    }

    public abstract void onNewResult(@Nullable final CloseableReference<CloseableImage> result);

}
