/*
 * Runs on the UI thread after a follow succeeded. It advances the user's follow state as a follow,
 * then, if the list is still attached to a window, smoothly scrolls it by one card.
 */
package com.eldatia.share.ui.recommend.suggest;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import sg.bigo.common.DisplayUtils;

final class ScrollToNextRunnable implements Runnable {
    final FollowResultCallback callback;

    ScrollToNextRunnable(FollowResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.updateFollowState(true, callback.user.uid, callback.holder.followButton);
        final RecyclerView recyclerView = callback.holder.adapter.recyclerView;
        if (recyclerView == null || !android.support.v4.view.ViewCompat.isAttachedToWindow(recyclerView)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View currentView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        // The distance is the first visible card's width plus the 5 dp divider spacing. For
        // example, a 200 px card at 3 px per dp scrolls by 215 px.
        final int moveWidth = currentView.getWidth() + DisplayUtils.dpToPx(5);
        recyclerView.smoothScrollBy(moveWidth, 0, new DecelerateInterpolator());
    }
}
