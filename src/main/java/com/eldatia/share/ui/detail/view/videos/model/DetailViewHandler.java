/*
 * Carries out the detail page's user actions for one presenter: opening the poster's profile,
 * acting on the poster, and liking or unliking. It wraps itself in a DetailBaseCallback and passes
 * that to a LikeHelper. The like widget therefore reads post data back through getVideoPost and
 * isPostReady, which ask the presenter for its current video. Results leave through an optional
 * ResultCallback as a type byte plus a payload.
 */
package com.eldatia.share.ui.detail.view.videos.model;

import android.support.annotation.Nullable;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.utils.ResultCallback;
import com.eldatia.share.ui.detail.view.base.BaseDetailActivity;
import com.eldatia.share.ui.detail.view.base.LikeHelper;
import com.eldatia.share.ui.detail.view.base.LikeView;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.utils.ChatUiHelper;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.log.LogDelegate;

public final class DetailViewHandler extends DetailModelBase {
  private ResultCallback callback;
  private LikeView.LikeHost baseCallback;
  private LikeView baseView;

  public DetailViewHandler(AppBaseActivity activity, DetailView presenter) {
    super(activity, presenter);
    this.activity = activity;
    this.presenter = presenter;

    // Init the listener first
    if (this.baseCallback == null) {
      // The like callback must exist before the LikeHelper is built, because the helper receives
      // it at construction.
      this.baseCallback = new DetailBaseCallback(this);
    }
    final LikeView.LikeHost callback = this.baseCallback;
    this.baseView = new LikeHelper(callback);
  }

  public final void notifyBaseView() {
    if (baseView != null) baseView.reset();
  }

  public final void setCallback(final ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * The event is dropped when no ResultCallback has been set.
   */
  final void dispatchCallback(byte type, Object info) {
    if (callback != null) {
      callback.onResult(type, info);
    }
  }

  public final void openUserProfile(boolean withFollowButton) {
    VideoPlayerStatHelper.getInstance()
        .markFeatureFlag(PlayerController.getInstance().getPlayId(), 14);
    // Without a ready post the profile is not opened, although the feature flag above has already
    // been marked.
    if (!isPostReady()) {
      ChatUiHelper.isNetworkUnavailable();
      return;
    }
    VideoPost currentVideo = getVideoPost();
    if (currentVideo == null) return;
    if (withFollowButton) {
      dispatchCallback((byte) 2, null);
    } else {
      dispatchCallback((byte) 3, null);
    }

    // The profile is started with the presenter's getCurrentPosition value, or 0 without a
    // presenter, together with the constant 18.
    int position;
    if (presenter == null) {
      position = 0;
    } else {
      position = presenter.getCurrentPosition();
    }
    if (activity instanceof BaseDetailActivity) {
      ((BaseDetailActivity) activity).setExitType(2);
    }
    UserProfileActivity.startActivity(
        activity, position, 18);
  }

  public final void sendPosterAction(byte action) {
    final VideoPost currentPost = getVideoPost();
    if (currentPost != null) {
      presenter.updateItemState(currentPost.poster_uid, action);
    } else {
      ChatUiHelper.isNetworkUnavailable();
      LogDelegate.error("DetailViewHandler", "videoPost is null!");
    }
  }

  /**
   * True only when a post is ready, the activity is set, ChatUiHelper.isNetworkUnavailable()
   * returns true, and the session uid is nonzero.
   */
  public final boolean canInteract() {
    return isPostReady()
        && activity != null
        && ChatUiHelper.isNetworkUnavailable()
        && UserSession.getUid() != 0;
  }

  public final void toggleDetail() {
    if (isPostReady()) {
      VideoPlayerStatHelper.getInstance()
          .markFeatureFlag(PlayerController.getInstance().getPlayId(), 2);
    }
    // The current like state chooses the action: a liked post is cancelled and an unliked one is
    // liked. The stat records the opposite of the current state, so an unliked post records true.
    final boolean isCancel = baseView.isLiked();
    final long currentPostId;
    if (presenter == null) {
      currentPostId = 0L;
    } else {
      currentPostId = presenter.getCurrentPostId();
    }
    VideoDetailPageStatHelper.getInstance()
        .markClickLike(currentPostId, !isCancel);
    if (isCancel) {
      baseView.cancelLike();
    } else {
      baseView.onLikeClicked(activity, false);
    }
  }

  public final LikeView getBaseView() {
    return baseView;
  }

  @Nullable final VideoPost getVideoPost() {
    return presenter == null ? null : presenter.getCurrentVideo();
  }

  /**
   * Ready means an activity is set and the presenter has a current video. A missing video also
   * runs the ChatUiHelper check before returning false.
   */
  final boolean isPostReady() {
    if (activity != null) {
      if (getVideoPost() == null) {
        ChatUiHelper.isNetworkUnavailable();
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * Detaches the like widget, then clears every reference the handler holds except the presenter.
   */
  public final void release() {
    if (baseView != null) {
      baseView.detach();
      baseView = null;
    }
    baseCallback = null;
    callback = null;
    activity = null;
  }
}
