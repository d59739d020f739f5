/*
 * Adapts the like widget's host interface to a DetailViewHandler. Post data comes back from the
 * handler, and animation requests go to its presenter, skipped when that is null. Like events
 * become dispatchCallback calls: a published like sends type 6 when liked and 5 otherwise, always
 * with TRUE, and a deleted like sends 5 with FALSE.
 */
package com.eldatia.share.ui.detail.view.videos.model;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.ui.detail.view.base.LikeView;

/**
 * @see DetailViewHandler#DetailViewHandler(AppBaseActivity, DetailView)
 */
final class DetailBaseCallback implements LikeView.LikeHost {
  final DetailViewHandler owner;

  DetailBaseCallback(final DetailViewHandler owner) {
    this.owner = owner;
  }

  @Override
  public final boolean initBaseData() {
    return owner.isPostReady();
  }

  @Override
  public final VideoPost getVideoPost() {
    return owner.getVideoPost();
  }

  @Override
  public final void startLikeAnimation(boolean isLiked) {
    if (owner.presenter != null)
      owner.presenter.setLoading(isLiked);
  }

  @Override
  public final void startBigLikeAnimation() {
    if (owner.presenter != null) {
      owner.presenter.stopPlayback();
    }
  }

  @Override
  public final void onPublishLike(boolean isLiked) {
    owner.dispatchCallback(
        isLiked ? (byte) 6 : (byte) 5,
        Boolean.TRUE);
  }

  @Override
  public final void onDelLike() {
    owner.dispatchCallback((byte) 5, Boolean.FALSE);
  }
}
