/*
 * UI-thread task that applies a batch of follow-relation results. ids[i] is a poster uid and
 * values[i] is that poster's relation byte, and every detail item showing that poster has its
 * follow button updated. It returns early if the activity is gone, no item is current, or the
 * results are empty.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import com.eldatia.share.ui.detail.view.videos.base.VideoDetailView;

final class DispatchUpdateRunnable implements Runnable {

    final VideoDataCallback outer;
    final byte[] values;
    final int[] ids;

    DispatchUpdateRunnable(final VideoDataCallback presenter, final byte[] values, final int[] ids) {
        this.outer = presenter;
        this.values = values;
        this.ids = ids;
    }

    @Override
    public void run() {
        final DetailPresenterImp presenter = outer.presenter;
        if (presenter.activity == null || presenter.activity.isFinishedOrFinishing() || presenter.currentItem == null) {
            return;
        }

        if (values == null || values.length <= 0 || ids == null) {
            return;
        }

        for (int i = 0; i < ids.length; ++i) {

            int posterUid = ids[i];
            // One uid can match several items, and all of them are updated: uid 9 shown on two
            // videos updates both buttons.
            for (VideoDetailView item : presenter.comments) {
                if (posterUid == item.getPosterUid()) {
                    DetailPresenterImp.updateFollowButton(presenter, item, outer.position, values[i]);
                }
            }
        }
    }
}
