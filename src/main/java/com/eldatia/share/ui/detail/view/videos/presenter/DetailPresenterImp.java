/*
 * Presents the video detail pages. Fetched posts are kept in postCache keyed by post id, and the
 * current video is the cached post whose id matches the page view attached to the player.
 * swapItems moves the DetailViewHandler and the player's output and listener from the old view to
 * the new one, and most other calls act only on that currentItem. When the current post is bound,
 * updateVideoItem either shows a blocking dialog for its check status or reports the play, syncs
 * the like cache and broadcasts the post. Like, share and save callbacks change the cached post
 * and refresh the current view.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.model.PostEventInfo;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.sdkvideoplayer.VideoPlayer;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.event.DetailPageEvent;
import com.eldatia.share.ui.detail.utils.ActionMarker;
import com.eldatia.share.ui.detail.utils.LikeBroadcastHelper;
import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.detail.utils.VideoBroadcasts;
import com.eldatia.share.ui.detail.utils.VideoDetailViewHolder;
import com.eldatia.share.ui.detail.utils.VideoViewCache;
import com.eldatia.share.ui.detail.view.base.LikeView;
import com.eldatia.share.ui.detail.view.videos.base.BaseDetailView;
import com.eldatia.share.ui.detail.view.videos.base.DetailPlayerView;
import com.eldatia.share.ui.detail.view.videos.base.VideoDetailView;
import com.eldatia.share.ui.detail.view.videos.model.DetailFullViewModel;
import com.eldatia.share.ui.detail.view.videos.model.DetailViewHandler;
import com.eldatia.share.ui.views.YYImageView;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.ChatUiHelper;
import com.eldatia.share.utils.PostNotifier;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.mvp.presenter.BasePresenterImpl;
import sg.bigo.core.mvp.view.MvpView;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public class DetailPresenterImp extends BasePresenterImpl<MvpView, DetailFullViewModel>
    implements VideoPlayer.StateListener, PlaybackController, DetailView {
  /**
   * Set by onProgress when a value falls outside 1 to 99, and set to false only by the
   * constructor.
   */
  private boolean hasDownloadError;
  /**
   * Built once with this presenter and handed to whichever view becomes current.
   */
  private DetailViewHandler viewHandler;
  /**
   * Lets updateVideoItem reuse the banned dialog while it is still reachable. A cleared reference
   * makes it build a new one.
   */
  WeakReference<Dialog> bannedDialogRef;
  private ActionMarker downloadTask;
  /**
   * Set once a play report is sent. From then on, a post already in PostNotifier.commentIds is not
   * reported again.
   */
  private boolean playbackInFlight;
  /**
   * Stays null when the view passed to the constructor is not an AppBaseActivity.
   */
  AppBaseActivity activity;
  /**
   * The page view now attached to the player. It is assigned only by swapItems and supplies the
   * current post id.
   */
  BaseDetailView currentItem;
  /**
   * Session uid captured on each fetchVideos call. updateVideoItem compares it with the poster to
   * decide who sees the banned dialog.
   */
  private int currentUid;
  /**
   * Posts keyed by post_id. getCurrentVideo looks up the current item's id here.
   */
  Map<Long, VideoPost> postCache = new HashMap<>(3);
  /**
   * Set by markBlacklisted and cleared whenever setItems replaces the page views.
   */
  private boolean blacklisted = false;

  private DownStat downStat;
  /**
   * Page views handed over by setItems, replaced as a whole on each call.
   */
  List<BaseDetailView> comments = new ArrayList<>(3);

  /**
   * Download state: onFileSuccess sets SUC, onFileError sets FAIL, and startPlayback resets it to
   * IDLE.
   */
  enum DownStat {
    IDLE,
    SUC,
    FAIL;
  }

  /** Shows or hides the follow button of an item depending on its relation to the poster. */
  static void updateFollowButton(
      final DetailPresenterImp presenter,
      final VideoDetailView view,
      final int from,
      final byte relation) {
    // Views whose post is not in the cache are left unchanged.
    if (presenter.postCache != null) {
      final VideoPost videoPost = presenter.getVideoById(view.getVideoId());
      if (videoPost != null) {
        final boolean playing = presenter.isCurrentView(view);
        // The viewer's own post never shows the follow button.
        if (videoPost.poster_uid == UserSession.getUid()) {
          view.setFollowVisible(false);
          // Only the playing view writes the codec type stat, here and in the branches below.
          if (playing) {
            VideoPlayerStatHelper.getInstance()
                .setCodecType(PlayerController.getInstance().getPlayId(), (byte) 0);
          }
        } else if (relation >= 0) {
          // A known relation of 0 or 1 hides the button. Any other non-negative relation shows it
          // and passes the relation on, so relation 2 shows the button with follow state 2.
          if (relation != 1 && relation != 0) {
            view.setFollowVisible(true);
            view.updateFollowState(relation);
            if (playing) {
              VideoPlayerStatHelper.getInstance()
                  .setCodecType(PlayerController.getInstance().getPlayId(), (byte) 1);
            }
          } else {
            view.setFollowVisible(false);
            if (playing) {
              VideoPlayerStatHelper.getInstance()
                  .setCodecType(PlayerController.getInstance().getPlayId(), (byte) 0);
            }
          }
        } else if (FollowCache.getInstance().isLoaded()) {
          if (from == 7) {
            view.setFollowVisible(false);
          } else if (FollowCache.getInstance().isFollowing(videoPost.poster_uid)) {
            view.setFollowVisible(false);
            if (playing) {
              VideoPlayerStatHelper.getInstance()
                  .setCodecType(PlayerController.getInstance().getPlayId(), (byte) 0);
            }
          } else {
            view.setFollowVisible(true);
          }
        } else if (from == 7) {
          view.setFollowVisible(false);
        } else {
          view.setFollowVisible(true);
        }
      }
    }
  }

  /**
   * Asks FollowUtils for the user infos of the given uids, with a VideoDataCallback that carries
   * the presenter and the source value. A service-unbound failure is only printed.
   */
  static void fetchFollowRelations(
      final DetailPresenterImp presenter, final List uids, final int from) {
    // Unboxes the list into an int array in iteration order, so every element must be an Integer.
    final int[] uidArray = new int[uids.size()];
    final Iterator iterator = uids.iterator();
    int index = 0;
    while (iterator.hasNext()) {
      uidArray[index] = (Integer) iterator.next();
      index++;
    }
    try {
      FollowUtils.getUserInfos(uidArray, new VideoDataCallback(presenter, from));
    } catch (YYServiceUnboundException ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public final void swapItems(
      final DetailPlayerView oldItem,
      final DetailPlayerView item,
      final VideoPlayer player) {
    // Both arguments must be BaseDetailView instances or these casts throw.
    BaseDetailView oldView = (BaseDetailView) oldItem;
    BaseDetailView newItem = (BaseDetailView) item;
    // Swapping a view with itself changes nothing. Otherwise the old view loses the handler and
    // the player listener before the new view gains both and becomes currentItem.
    if (oldView != newItem) {
      if (oldView != null) {
        oldView.setDetailModel((DetailViewHandler) null);
        player.removePlayListener(oldView);
      }
      newItem.setDetailModel(viewHandler);
      player.setPlayerView(newItem.getVideoPlayerView());
      player.addPlayListener(newItem);
      currentItem = newItem;
    }
  }

  /**
   * Adjusts the cached comment count of the comment's post, adding one on create and removing one
   * otherwise.
   */
  @Override
  public final void bind(Object comment, boolean isCreate) {
    VideoCommentItem commentItem = (VideoCommentItem) comment;
    if (commentItem == null)
      return;

    // A null comment or a post missing from the cache leaves every count unchanged.
    final VideoPost item = getVideoById(commentItem.postId);
    if (item == null)
      return;

    if (isCreate) {
      item.comment_count++;
    } else {
      item.comment_count--;
    }

    long currentPostId;
    for (final BaseDetailView detailView : comments) {
      if (detailView != null) {
        currentPostId = item.post_id;
      }
    }
  }

  public DetailPresenterImp(MvpView view) {
    super(view);
    // Any other view type leaves activity null, and the DetailViewHandler is then built with null.
    if (view instanceof AppBaseActivity) {
      activity = (AppBaseActivity) view;
    }
    viewHandler = new DetailViewHandler(activity, this);
    hasDownloadError = false;
    downStat = DownStat.IDLE;
  }

  @Override
  public final long[] getEventIds() {
    final VideoPost currentVideo = getCurrentVideo();
    return currentVideo == null
        ? null
        : PostEventInfo.getEventIds(currentVideo.getPostEventInfo());
  }

  @Override
  public final int getMusicId() {
    final VideoPost currentVideo = getCurrentVideo();
    return currentVideo == null ? 0 : currentVideo.getPosterMusicId();
  }

  @Override
  public final long getSoundId() {
    final VideoPost currentVideo = getCurrentVideo();
    return currentVideo == null ? 0 : currentVideo.getSoundId();
  }

  @Override
  public final int getPosterUid() {
    return currentItem == null ? 0 : currentItem.getPosterUid();
  }

  /**
   * Returns 0 without a current item, which is also the id getCurrentVideo then looks up.
   */
  @Override
  public final long getPostId() {
    return currentItem == null ? 0L : currentItem.getVideoId();
  }

  @Override
  public final boolean isBlacklisted() {
    return blacklisted;
  }

  @Override
  public final void markBlacklisted() {
    blacklisted = true;
  }

  /**
   * Replaces the page view list and clears the blacklist flag. Empty input leaves the list empty.
   */
  @Override
  public final void setItems(final List items) {
    comments.clear();
    if (!CollectionUtils.isCollectionEmpty(items)) {
      comments.addAll(items);
    }
    blacklisted = false;
  }

  /**
   * Called by DetailBaseCallback.startLikeAnimation, and passes the liked state to the current
   * item's like display.
   */
  @Override
  public final void setLoading(boolean isDown) {
    if (currentItem != null) {
      currentItem.updateLikeState(isDown);
    }
  }

  /**
   * Called by DetailBaseCallback.startBigLikeAnimation, and only resets the current item's
   * gesture.
   */
  @Override
  public final void stopPlayback() {
    if (currentItem != null) {
      currentItem.resetGesture();
    }
  }

  /**
   * Only forgets the download task and returns the download state to IDLE.
   */
  @Override
  public final void startPlayback() {
    downloadTask = null;
    downStat = DownStat.IDLE;
  }

  @Override
  public final int getCommentCount() {
    final VideoPost currentVideo = getCurrentVideo();
    return currentVideo == null ? 0 : currentVideo.comment_count;
  }


  @Override
  public final VideoPost getVideoById(final long videoId) {
    return postCache == null ? null : postCache.get(videoId);
  }

  /**
   * Records the session uid, evicts the autoPlay post from the cache, and fetches the given ids on
   * the network task pool.
   */
  @Override
  public final void fetchVideos(
      final List items,
      final long autoPlay,
      final int test) {
    currentUid = UserSession.getUid();

    // An autoPlay of 0 or less keeps the cache intact. For example, autoPlay 42 removes post 42 if
    // it is cached.
    if (!postCache.isEmpty() && autoPlay > 0L) {
      postCache.remove(autoPlay);
    }

    // An empty id list schedules no fetch.
    if (!items.isEmpty()) {
      final FetchByIdRunnable hook = new FetchByIdRunnable(this, items, test);
      TaskScheduler.getInstance().execute(TaskType.NETWORK, hook);
    }
  }

  /**
   * Binds post data to a page view. A null post leaves the view untouched.
   */
  public final void bindPostView(final VideoDetailView view, @Nullable final VideoPost videoPost) {
    final boolean playing = isCurrentView(view);

    if (videoPost != null) {
      view.setPosterUid(videoPost.poster_uid);
      // Only the current view reloads when bindPost reports a stream change, and only it goes on
      // to updateVideoItem.
      final boolean isReloadStream = ((BaseDetailView) view).bindPost(videoPost, playing);
      if (isReloadStream && playing) {
        view.reloadVideo();
      }
      view.bindVideoPost(videoPost);
      if (playing) updateVideoItem(view, videoPost);
    }
  }

  /**
   * Checks check_status against 3, 4 and 2 in that order, then the isChinaBan flag. Each match
   * shows its dialog and stops there. Only a post that passes every check is reported as played,
   * synced to the like cache and broadcast.
   */
  @Override
  public final void updateVideoItem(final VideoDetailView detailView, final VideoPost videoPost) {
    if (detailView != null && videoPost != null) {
      LogDelegate.debug("DetailPresenterImp", "handlePlayingView");
      final boolean isBan;
      if (videoPost == null) {
        isBan = false;
      } else if (videoPost.check_status == 3) {
        showErrorDialog(R.string.community_mediashare_video_rejected);
        isBan = false;
      } else if (videoPost.check_status == 4) {
        // Status 4 shows the banned dialog only when the session uid is nonzero and equals the
        // poster. Other viewers get the plain error dialog.
        if (currentUid != 0 && currentUid == videoPost.poster_uid) {
          final String vLetDownCover;
          // The dialog cover is the first url, or null when there are none.
          if (videoPost.urls == null || videoPost.urls.isEmpty()) {
            vLetDownCover = null;
          } else {
            vLetDownCover = videoPost.urls.get(0);
          }
          final long videoId = videoPost.post_id;
          if (activity != null && !activity.isFinishedOrFinishing()) {
            VideoBannedDialog dialog = null;

            // An existing dialog still held by the weak reference is reused and refilled.
            if (bannedDialogRef != null) {
              dialog = (VideoBannedDialog) bannedDialogRef.get();
            }

            if (dialog == null) {
              dialog = new VideoBannedDialog(activity, (byte) 0);
            }

            final VideoOkClickListener okListener = new VideoOkClickListener(this);

            final Window window = dialog.getWindow();
            final YYImageView okkBg = (YYImageView) window.findViewById(R.id.iv_cover);
            okkBg.setImageUrl(vLetDownCover);
            final TextView okView = (TextView) window.findViewById(R.id.tv_ok);
            // The OK button carries the post id as its tag, and its clicks go to
            // VideoOkClickListener.
            okView.setTag(videoId);
            okView.setOnClickListener(okListener);

            bannedDialogRef = new WeakReference<>(dialog);
            dialog.show();
          }
        } else {
          showErrorDialog(R.string.community_mediashare_video_let_down);
        }
        isBan = false;
      } else if (videoPost.check_status == 2) {
        showErrorDialog(R.string.community_mediashare_video_not_passed);
        isBan = false;
      } else if (videoPost.isChinaBan()) {
        showErrorDialog(R.string.tip_china_ban);
        isBan = false;
      } else {
        isBan = true;
      }

      if (isBan) {
        // postUid and postId both hold post_id. postUid keys the like cache and the like-count
        // task.
        final long postUid = videoPost.post_id;
        final boolean isLiked = videoPost.isLikedByCurrentUser();
        final long postId = videoPost.post_id;
        final long[] eventIds = PostEventInfo.getEventIds(videoPost.getPostEventInfo());
        final VideoPlayerStatHelper statHelper = VideoPlayerStatHelper.getInstance();
        statHelper.markHasBuffer(PlayerController.getInstance().getPlayId(), eventIds);

        // An id already in PostNotifier.commentIds counts as sent before. It is reported again
        // only while no report has been sent, and new ids are added to the set. For a fresh post
        // 42, the first view reports with type 0 and sets playbackInFlight, and later views of 42
        // send nothing.
        boolean needNotify = true;
        boolean hasSentBefore = true;
        // A post id of 0 skips the play report entirely.
        if (postId != 0L) {
          if (PostNotifier.commentIds.contains(postId)) {
            if (playbackInFlight) {
              needNotify = false;
            }
          } else {
            hasSentBefore = false;
            PostNotifier.commentIds.add(postId);
          }

          if (needNotify) {
            playbackInFlight = true;
            try {
              final VideoPlayerStatHelper playerHelper = VideoPlayerStatHelper.getInstance();
              final PlayerController playerController = PlayerController.getInstance();
              playerHelper.setBufferedRanges(playerController.getPlayId(), eventIds);
              VideoPostPuller.notifyPlayVideo(
                  postId,
                  hasSentBefore ? (byte) 1 : (byte) 0,
                  eventIds,
                  new VideoPlayedNotifier(this, hasSentBefore ? (byte) 1 : (byte) 0, postId));
            } catch (YYServiceUnboundException re) {
              re.printStackTrace();
            }
          }
        }

        // The like broadcast goes out only when setLiked returns true.
        if (UserVideoLikedCache.setLiked(postUid, isLiked)) {
          LikeBroadcastHelper.sendLikeChangedBroadcast(postUid, isLiked ? 1L : 0L, null);
        }

        // The like-count task runs after a 120 ms delay.
        final LikeCountRunnable runnable = new LikeCountRunnable(this, postUid, videoPost);
        ThreadUtils.postDelayed(runnable, 120L);
        activity.getPostComponentBus().post(DetailPageEvent.EVENT_VIDEO_DATA_RECEIVED);
        VideoBroadcasts.broadcastPostInfoUpdate(videoPost);
      }
    }
  }

  /**
   * The argument is a string resource id used as the dialog content.
   */
  private void showErrorDialog(final int postId) {
    final VideoPost currentVideo = getCurrentVideo();

    // When the current item has bound data, its player is released and stopped before the dialog
    // appears.
    if (currentVideo != null && currentItem != null && currentItem.isDataBound()) {
      VideoPlayerStatHelper.getInstance()
          .markLoadWatchSupport(PlayerController.getInstance().getPlayId(), currentVideo.check_status);
      currentItem.releasePlayer();
      currentItem.stopPlayback();
    }

    // A single-button dialog that cannot be cancelled, with its button handled by
    // DeleteDialogCallback.
    MDDialog.newBuilder()
        .content(postId)
        .singleButton()
        .positiveText(R.string.ok)
        .cancelable(false)
        .normalStyle()
        .callback(new DeleteDialogCallback(this))
        .build()
        .showWithActivity(activity);
  }

  /**
   * Requests the poster's video posts so the item state can be updated with iconType.
   */
  @Override
  public final void updateItemState(final int uid, final byte iconType) {
    final boolean canRequest;
    if (currentItem == null) {
      canRequest = false;
    } else if (activity == null) {
      canRequest = false;
    } else {
      VideoPost videoPost = getCurrentVideo();
      // A current post with a zero poster uid or post id blocks the request, while a missing
      // current post still allows it.
      if (videoPost != null && (videoPost.poster_uid == 0 || videoPost.post_id == 0L)) {
        ChatUiHelper.isNetworkUnavailable();
        canRequest = false;
      } else {
        canRequest = true;
      }
    }

    if (canRequest) {
      VideoPlayerStatHelper.getInstance()
          .markFeatureFlag(PlayerController.getInstance().getPlayId(), 1);
      // The fetch runs only when ChatUiHelper.isNetworkUnavailable() returns true.
      if (ChatUiHelper.isNetworkUnavailable()) {
        final int[] result = new int[]{uid};
        try {
          VideoPostPuller.getVideoPostsByUid(
              result, new VideoStatCallback(this, uid, iconType), new WeakReference<Context>(activity));
        } catch (YYServiceUnboundException ne) {
          ne.printStackTrace();
        }
      }
    }
  }

  @Override
  public final void onProgress(final int progress) {
    if (currentItem == null) return;

    // 0x64 is 100, so a progress of 0 or 100 sets the flag and 50 does not.
    if (progress <= 0 || progress >= 0x64) {
      hasDownloadError = true;
    }
  }

  @Override
  public final void onFileError() {
    downStat = DownStat.FAIL;
  }

  @Override
  public final void onFileSuccess() {
    downStat = DownStat.SUC;
  }

  @Override
  public final void clearView() {
    super.clearView();
  }

  /**
   * Returns the current item's poster uid, as getPosterUid does. DetailViewHandler passes this
   * value on as the profile position.
   */
  @Override
  public final int getCurrentPosition() {
    return currentItem == null ? 0 : currentItem.getPosterUid();
  }

  @Override
  public final long getCurrentPostId() {
    return currentItem == null ? 0L : currentItem.getVideoId();
  }

  /**
   * Compares identity with currentItem, so a null view is never current.
   */
  private boolean isCurrentView(final VideoDetailView videoDetailView) {
    return videoDetailView != null && videoDetailView == currentItem;
  }

  @Override
  public final DetailPlayerView createItemView(
      final AppBaseActivity activity, final VideoDetailViewHolder videoDetailViewHolder,
      final VideoPlayer videoPlayer) {
    return BaseDetailView.create(activity, videoDetailViewHolder, videoPlayer);
  }

  /**
   * Page views come from the shared VideoViewCache and are returned to it by showVideoList.
   */
  @Override
  public final VideoDetailViewHolder createDataProvider(AppBaseActivity activity) {
    return VideoViewCache.getInstance().obtainView(activity);
  }

  @Override
  public final void showVideoList(final List videoDetailViewHolders) {
    VideoViewCache.getInstance().recycleViews(videoDetailViewHolders);
  }

  /**
   * Only refreshes the current item's follow state.
   */
  @Override
  public final void release() {
    if (currentItem != null) {
      currentItem.refreshFollowState();
    }
  }

  /**
   * Ignored unless it targets the current post or there is no cached current post.
   */
  @Override
  public final void onLikeCountChanged(long postId, long likeId) {
    if (postId != getPostId()) return;

    final VideoPost videoPost = getCurrentVideo();
    if (videoPost == null) return;

    // A likeId other than -1 is stored and moves like_count by one: nonzero adds and zero
    // subtracts. For example, likeId 77 turns 10 likes into 11.
    if (videoPost != null && likeId != -0x1L) {
      videoPost.likeIdByGetter = likeId;
      if (0L != videoPost.likeIdByGetter) {
        ++videoPost.like_count;
      } else {
        --videoPost.like_count;
      }
    }

    // The like widget and the current item are refreshed from the stored likeId even when likeId
    // is -1.
    final boolean isLike = videoPost.likeIdByGetter != 0L;
    if (viewHandler != null) {
      final LikeView baseView = viewHandler.getBaseView();
      if (baseView != null) {
        baseView.setLiked(isLike);
      }
    }

    if (currentItem != null) {
      currentItem.hideLikeEffect(postId, videoPost.like_count);
    }
  }

  @Override
  public final void onShareCountChanged(final long postId, final int sharesCount) {
    if (postId != getPostId()) return;
    // Zero or negative counts are ignored, and an unchanged count does not redraw the view.
    if (sharesCount <= 0) return;

    final VideoPost videoPost = getCurrentVideo();
    if (videoPost == null) return;

    if (videoPost.sharesCount != sharesCount) {
      videoPost.sharesCount = sharesCount;
      currentItem.showShareCount(videoPost);
    }
  }

  @Override
  public final void onSaveCountChanged(final long postId) {
    if (postId != getPostId()) return;

    final VideoPost videoPost = getCurrentVideo();
    if (videoPost == null) return;

    // Each call adds one save, so a repeated event counts twice.
    videoPost.saveCount++;
    currentItem.showSaveCount(videoPost);
  }

  @Override
  public final void onFollowStateChanged(final int uid, final boolean isFollowed) {
    if (currentItem != null) {
      currentItem.updateFollowByUid(uid, isFollowed);
    }
  }

  /**
   * Looks up the cache with the current item's id, or with 0 when there is no item.
   */
  @Override
  public final VideoPost getCurrentVideo() {
    return postCache.get(getCurrentPostId());
  }

  /**
   * The presenter serves as its own player state listener.
   */
  @Override
  public final VideoPlayer.StateListener getPlayer() {
    return this;
  }

  /**
   * A non-cancelable dialog 302 dp wide whose tip text shows the rule name in bold and as a
   * clickable link.
   */
  static final class VideoBannedDialog extends Dialog {
    /**
     * The byte argument is ignored.
     */
    VideoBannedDialog(final Context context, final byte ignore) {
      this(context);
    }

    private VideoBannedDialog(Context context) {
      super(context, R.style.FullScreenDialog);

      final Window window = getWindow();
      window.setContentView(R.layout.dialog_video_banned);
      final WindowManager.LayoutParams attrs = window.getAttributes();
      // The height wraps the content; the width is fixed at 302 dp and the dialog is centered.
      attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
      attrs.width = ScreenUtils.dpToPx(302);
      window.setGravity(Gravity.CENTER);
      window.setAttributes(attrs);
      setCancelable(false);
      setCanceledOnTouchOutside(false);

      final String mdRuleName =
          context.getString(R.string.community_mediashare_video_rule_name);
      final String mdBannedTip =
          context.getString(R.string.community_mediashare_video_banned_tip, mdRuleName);
      // The formatted tip must contain the rule name, because both spans start at its index. For
      // example, start 10 with a 6-character name spans 10 to 16.
      final int start = mdBannedTip.indexOf(mdRuleName);
      final SpannableString spanString = new SpannableString(mdBannedTip);
      final StyleSpan span = new StyleSpan(Typeface.BOLD);
      spanString.setSpan(span, start, mdRuleName.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      final CommunityLinkSpan linkSpan = new CommunityLinkSpan(this);
      spanString.setSpan(linkSpan, start, mdRuleName.length() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

      final TextView tvContent = (TextView) window.findViewById(R.id.content);
      tvContent.setMovementMethod(LinkMovementMethod.getInstance());
      // A transparent highlight keeps the tapped link from being tinted.
      tvContent.setHighlightColor(
          ContextCompat.getColor(this.getContext(), R.color.transparent));
      tvContent.setText(spanString);
    }
  }
}
