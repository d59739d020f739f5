/*
 * Tracks horizontal drags of the recommendation strip for statistics. While the user drags,
 * onScrolled remembers that a drag happened and keeps the latest horizontal delta. When scrolling
 * settles, onScrollStateChanged records the furthest item seen in the section holder. It then
 * reports a forward or backward scroll event at most once per direction, until the section holder
 * resets its flags on new data.
 */
package com.eldatia.share.ui.recommend.suggest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldatia.share.stat.LikeBaseReporter;

final class RecommendScrollListener extends RecyclerView.OnScrollListener {
    final RecommendSectionHolder section;
    private boolean pendingScroll = false;
    private int scrollDelta = 0;

    RecommendScrollListener(RecommendSectionHolder section) {
        this.section = section;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int visibleEnd = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            section.lastVisiblePosition = Math.max(visibleEnd, section.lastVisiblePosition);
            if (pendingScroll) {
                pendingScroll = false;
                // Only the last dx seen while dragging decides the direction. For example, a drag
                // ending with dx = 12 counts as forward, while dx = 0 or -8 counts as back.
                boolean scrollForward = scrollDelta > 0;
                if (scrollForward) {
                    if (!section.scrolledForward) {
                        section.scrolledForward = true;
                        LikeBaseReporter.getInstance(
                                38,
                                RecommendStatReporter.class).report();
                    }
                } else {
                    if (!section.scrolledBack) {
                        section.scrolledBack = true;
                        LikeBaseReporter.getInstance(
                                39,
                                RecommendStatReporter.class).report();
                    }
                }
            }
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            pendingScroll = true;
            scrollDelta = dx;
        }
    }
};
