/*
 * Applies pinch zoom directly. Each scale step multiplies the view's scale and posts the same
 * factor to animMatrix around the gesture focus, then applies the matrix.
 */
package com.eldatia.share.ui.user.profile.picture.library;

import android.view.ScaleGestureDetector;

final class PhotoViewScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final PhotoView photoView;

    PhotoViewScaleListener(PhotoView view) {
        this.photoView = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        // NaN or infinite factors are skipped, for example when the previous span is zero.
        // Returning false makes the detector keep the previous span as the base for the next
        // factor.
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            return false;
        }
        this.photoView.scale = this.photoView.scale * scale;
        this.photoView.animMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
        this.photoView.applyMatrix();
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is required for the detector to deliver onScale calls for this gesture.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
