/*
 * Runnable that decides whether to start the hint animation on a list item. It lazily takes the
 * RecyclerView's LinearLayoutManager and checks the last visible row. If that row is not taken, it
 * also checks the row above. It then asks the owning VideoAutoPlayDetector to show the drawable on
 * the chosen item's image.
 */
package com.eldatia.share.ui.detail.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.eldatia.share.R;
import com.eldatia.share.utils.ViewVisibilityUtils;

final class AutoPlayCheckTask implements Runnable {
    final VideoAutoPlayDetector owner;

    AutoPlayCheckTask(VideoAutoPlayDetector videoAutoPlayDetector) {
        this.owner = videoAutoPlayDetector;
    }

    @Override
    public final void run() {
        // The layout manager is cached on the owner on the first run. A non-linear manager leaves
        // it null, and the task then does nothing.
        if (this.owner.layoutManager == null && this.owner.recyclerView != null && (this.owner.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            this.owner.layoutManager = (LinearLayoutManager) this.owner.recyclerView.getLayoutManager();
        }
        if (this.owner.layoutManager != null) {
            int lastItemPosition = this.owner.layoutManager.findLastVisibleItemPosition();
            VideoAutoPlayDetector.AutoPlayItem item = getAutoPlayItem(this.owner, lastItemPosition);
            if (item != null) {
                int result = checkAnimationRules(item.getImageView());
                boolean next = true;
                // A last row that can start wins at once, and the row above is never checked.
                if (result == 1) {
                    this.owner.show(item.getImageView(), R.drawable.icon_atcion_whats);
                    return;
                }
                // When the last row is already animating, the row above may start only if its item
                // reports canAutoPlay.
                if (result == 2) {
                    next = false;
                }
                item = getAutoPlayItem(this.owner, lastItemPosition - 1);
                if (item != null) {
                    // Example: the last row returns 2, so next is false. The row above returns 1,
                    // but its canAutoPlay is false, so nothing is shown.
                    if (checkAnimationRules(item.getImageView()) == 1 && (next || item.canAutoPlay())) {
                        this.owner.show(item.getImageView(), R.drawable.icon_atcion_whats);
                    }
                    this.owner.checkTask = null;
                }
            }
        }
    }

    /**
     * Returns the holder at an adapter position only if it implements AutoPlayItem. A negative
     * position, such as -1 from an empty list, gives null, and so does a position with no bound
     * holder.
     */
    private static VideoAutoPlayDetector.AutoPlayItem getAutoPlayItem(VideoAutoPlayDetector detector, int position) {
        if (position >= 0) {
            RecyclerView.ViewHolder holder = detector.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoAutoPlayDetector.AutoPlayItem) {
                return (VideoAutoPlayDetector.AutoPlayItem) holder;
            }
        }
        return null;
    }

    // 1: can start, 2: already started, 3: hidden or under 40% visible, 4: no view
    private static int checkAnimationRules(ImageView animView) {
        // Checks run cheapest first: a view that is not shown returns 3 before its visible percent
        // is measured.
        if (animView == null) {
            return 4;
        }
        if (!animView.isShown()) {
            return 3;
        }
        int percent = ViewVisibilityUtils.getVisiblePercent(animView);
        Log.w("ListShareAnimDetector", "checkAnimationRules percent == " + percent);
        // Example: a view 35% on screen returns 3 even if it carries the start tag.
        if (percent < 40) {
            return 3;
        }
        // Only a String tag equal to the start marker counts as started; a view tagged with any
        // other object can start.
        if (animView.getTag() instanceof String && TextUtils.equals((String) animView.getTag(), "has_start_tag")) {
            return 2;
        }
        return 1;
    }
}
