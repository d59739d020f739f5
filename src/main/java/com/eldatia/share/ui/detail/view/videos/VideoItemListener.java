/*
 * Keeps the detail activity's page adapter count equal to the size of its video cursor as the
 * puller reports changes. Removal and load events both set the count from mCursor.size(), while
 * insert and content-change events do nothing.
 */
package com.eldatia.share.ui.detail.view.videos;

import android.support.annotation.NonNull;

import com.eldatia.share.proto.puller.VideoPuller;

import java.util.List;

final class VideoItemListener implements VideoPuller.VideoItemListener {
  final VideoDetailActivity activity;

  VideoItemListener(final VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onVideoItemInsert(@NonNull Object item, int index) {}

  @Override
  public final void onVideoItemRemove(@NonNull Object item) {
    if (activity.mAdapter != null) {
      // The page count is taken again from the cursor, not from the removed item.
      activity.mAdapter.updateCount(activity.mCursor.size());
    }
  }

  @Override
  public final void onVideoItemLoad(boolean pure, @NonNull List items) {
    // A finished or finishing activity, or one without an adapter, gets no count update. The
    // removal path skips only the adapter check.
    if (activity.isFinishedOrFinishing() || activity.mAdapter == null) return;

    activity.mAdapter.updateCount(activity.mCursor.size());
  }

  @Override
  public final void onVideoItemContentChange(@NonNull List items, int... indices) {}
}
