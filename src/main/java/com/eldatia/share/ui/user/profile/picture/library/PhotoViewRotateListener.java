/*
 * Feeds two-finger rotation into the PhotoView. Angles accumulate until their magnitude reaches
 * rotateThreshold, and then rotating is set. After that, each step is added to degrees and posted
 * to animMatrix about the pivot.
 */
package com.eldatia.share.ui.user.profile.picture.library;

final class PhotoViewRotateListener implements RotateListener {
    final PhotoView photoView;

    PhotoViewRotateListener(PhotoView photoView) {
        this.photoView = photoView;
    }
    @Override
    public final void onRotate(float angle, float cx, float cy) {
        // The accumulation keeps running even while rotating, but only the threshold check below
        // reads it.
        this.photoView.accumulatedDegrees = this.photoView.accumulatedDegrees + angle;
        if (this.photoView.rotating) {
            this.photoView.degrees = this.photoView.degrees + angle;
            this.photoView.animMatrix.postRotate(angle, cx, cy);
            return;
        }
        // Rotation only starts once the accumulated angle passes the threshold.
        if (Math.abs(this.photoView.accumulatedDegrees) >= this.photoView.rotateThreshold) {
            this.photoView.rotating = true;
            // The angle gathered before the threshold is discarded and never applied, so the image
            // does not jump by that amount when rotation starts.
            this.photoView.accumulatedDegrees = 0.0f;
        }
    }
}
