/*
 * Gesture handling for the video view. A double tap moves the overlay to the tap point, shows it
 * unless the video is already liked, and notifies the listener. A confirmed single tap reports a
 * dismissal. Both handlers return true to consume the event.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final VideoGestureView view;

    GestureListener(final VideoGestureView view) {
        this.view = view;
    }

     @Override
    public void onLongPress(final MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        view.positionOverlay((int) e.getX(), (int) e.getY());
        if (!view.isLiked()) {
            view.showOverlay();
        }
        if (view.listener != null) {
            view.listener.onOverlayShown();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        if (view.listener != null) {
            view.listener.onOverlayDismissed();
        }
        return true;
    }

}
