/*
 * Scroll listener that schedules an auto-play check when scrolling settles and cancels pending
 * work while the list moves.
 */
package com.eldatia.share.ui.detail.utils;

import android.support.v7.widget.RecyclerView;

final class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
    final VideoAutoPlayDetector detector;

    AutoPlayScrollListener(VideoAutoPlayDetector videoAutoPlayDetector) {
        this.detector = videoAutoPlayDetector;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. Dragging and settling both cancel the delayed
        // check.
        if (newState == 0) {
            this.detector.scheduleCheck();
        } else {
            this.detector.cancelDelay();
        }
    }
}
