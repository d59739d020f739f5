/*
 * Translates preview status codes into the view's isDragging and isAnimating flags. It then allows
 * scaling only when both flags are clear and reports the busy state to busyListener.
 */
package com.eldatia.share.viewer.widget;

import android.view.View;

import com.eldatia.share.viewer.listener.OnPreviewStatusListener;

final class PreviewStatusListener implements OnPreviewStatusListener {
    final ScaleImageView view;

    PreviewStatusListener(ScaleImageView scaleImageView) {
        this.view = scaleImageView;
    }

    @Override
    public final void onPreviewStatus(int status) {
        // Codes not listed here, such as 4 or 7, leave the flags unchanged but still run the
        // scaling check below.
        switch (status) {
            case 1:
                this.view.isDragging = true;
                break;
            case 2:
                this.view.isDragging = true;
                break;
            case 3:
                this.view.isAnimating = true;
                this.view.isDragging = false;
                break;
            case 5:
                // Busy false is sent even if isDragging is still true. In that case busy true
                // follows right after, below.
                if (this.view.busyListener != null) {
                    this.view.busyListener.onBusyChanged(false);
                }
                this.view.isAnimating = false;
                break;
            case 6:
                this.view.isAnimating = true;
                this.view.isDragging = false;
                break;
            case 8:
                this.view.isAnimating = false;
                this.view.setVisibility(View.GONE);
                break;
        }
        // Scaling is only allowed while the view is neither dragged nor animating.
        if (this.view.isDragging || this.view.isAnimating) {
            // Busy true is sent again on every status that leaves the view dragging or animating.
            if (this.view.busyListener != null) {
                this.view.busyListener.onBusyChanged(true);
            }
            this.view.setScaleable(false);
            return;
        }
        this.view.setScaleable(true);
    }

    @Override
    public final void onFullscreenChanged(boolean isFullscreen) {
    }
}
