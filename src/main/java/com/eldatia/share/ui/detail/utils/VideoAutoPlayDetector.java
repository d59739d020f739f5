/*
 * Drives the hint animation on list items after scrolling. The constructor registers an
 * AutoPlayScrollListener, which calls scheduleCheck when scrolling stops and cancelDelay
 * otherwise. scheduleCheck posts a single reusable AutoPlayCheckTask, and that task picks the item
 * to animate. stop and cancelDelay remove any pending task, and pauseVisibleItems pauses every
 * visible AutoPlayItem.
 */
package com.eldatia.share.ui.detail.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import sg.bigo.common.ThreadUtils;

public final class VideoAutoPlayDetector extends HintAnimationController {
    /**
     * Holds the pending check; null means none has been created or the last one was cleared.
     */
    Runnable checkTask;
    /**
     * Filled in lazily by AutoPlayCheckTask, so pauseVisibleItems does nothing until the first
     * check has run.
     */
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;


    public interface AutoPlayItem {
        ImageView getImageView();

        boolean canAutoPlay();

        void pause();
    }

    public VideoAutoPlayDetector(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new AutoPlayScrollListener(this));
    }

    @Override
    public final void cancelDelay() {
        super.cancelDelay();
        if (this.checkTask != null) {
            ThreadUtils.removeCallbacks(this.checkTask);
            this.checkTask = null;
        }
    }

    @Override
    protected final long getDelay() {
        // Overrides the inherited delay with zero.
        return 0;
    }

    public final void setActive(boolean active) {
        pauseVisibleItems();
        if (active) {
            scheduleCheck();
        }
    }

    public final void setPaused(boolean paused) {
        if (paused) {
            scheduleCheck();
        } else {
            pauseVisibleItems();
        }
    }

    final void scheduleCheck() {
        // An existing task is removed before it is posted again, so repeated calls restart the
        // delay instead of queuing several checks.
        if (this.checkTask == null) {
            this.checkTask = new AutoPlayCheckTask(this);
        } else {
            ThreadUtils.removeCallbacks(this.checkTask);
        }
        ThreadUtils.postDelayed(this.checkTask, DELAY_MILLIS);
    }

    private void pauseVisibleItems() {
        if (this.layoutManager != null) {
            stop();
            int end = this.layoutManager.findLastVisibleItemPosition();
            int position = this.layoutManager.findFirstVisibleItemPosition();
            // A negative last position means nothing is visible, so the loop is skipped.
            if (end >= 0) {
                for (int i = position; i <= end; i++) {
                    RecyclerView.ViewHolder holder = this.recyclerView.findViewHolderForAdapterPosition(i);
                    // Holders that do not implement AutoPlayItem are passed over.
                    if ((holder instanceof AutoPlayItem)) {
                        ((AutoPlayItem) holder).pause();
                    }
                }
            }
        }
    }

    @Override
    public final void stop() {
        super.stop();
        if (this.checkTask != null) {
            ThreadUtils.removeCallbacks(this.checkTask);
            this.checkTask = null;
        }
    }
}
