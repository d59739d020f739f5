package com.eldatia.share.fresco.image;

import android.support.annotation.Nullable;

import com.facebook.common.references.z;
import com.facebook.datasource.w;
import com.facebook.imagepipeline.u.x;

import sg.bigo.log.LogDelegate;

/**
 * Turns each result into either a cloned, usable bitmap reference or null.
 */
public abstract class ImageSubscriber extends com.facebook.datasource.x<z<x>> {

    @Override
    protected final void w(final w<z<x>> dataSource) {
        // A source that is no longer active yields null.
        if (!dataSource.y()) {
            LogDelegate.error("CloseableImageDataSubscriber", "dataSource has been finished");
            onNewResult(null);
        } else {
            final z<x> closeableImageRef = dataSource.w();
            if (closeableImageRef == null || !(closeableImageRef.z() instanceof com.facebook.imagepipeline.u.y)) {
                LogDelegate.error("CloseableImageDataSubscriber", "closeableImageRef is not valid! closeableImageRef = "
                        + closeableImageRef);
                onNewResult(null);
            } else if (((com.facebook.imagepipeline.u.y) closeableImageRef.z()).x()) {
                LogDelegate.error("CloseableImageDataSubscriber", "closeableBitmap is closed!");
                onNewResult(null);
            } else {
                LogDelegate.info("CloseableImageDataSubscriber", "onResult success!");
                // The result is cloned, so the receiver owns a reference separate from the data
                // source's.
                onNewResult(closeableImageRef.x());
            }
        }
    }

    public abstract void onNewResult(@Nullable final z<x> result);

}
