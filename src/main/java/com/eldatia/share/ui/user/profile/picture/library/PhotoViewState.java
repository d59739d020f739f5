/*
 * Snapshot of a PhotoView's geometry, with its rotation, minScale and scale type. The constructor
 * copies each rect and point into fields it allocates itself, so later changes to the caller's
 * objects do not alter the snapshot.
 */
package com.eldatia.share.ui.user.profile.picture.library;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public final class PhotoViewState {
    ImageView.ScaleType scaleType;
    RectF drawRect = new RectF();
    RectF startRect = new RectF();
    RectF endRect = new RectF();
    RectF cropRect = new RectF();
    PointF pivot = new PointF();
    float rotation;
    float minScale;

    public PhotoViewState(RectF drawRect, RectF startRect, RectF endRect, RectF cropRect, PointF pivot, float rotation, float minScale, ImageView.ScaleType type) {
        this.drawRect.set(drawRect);
        this.startRect.set(startRect);
        this.endRect.set(endRect);
        this.rotation = rotation;
        this.scaleType = type;
        this.minScale = minScale;
        this.cropRect.set(cropRect);
        this.pivot.set(pivot);
    }
}
