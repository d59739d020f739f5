/*
 * Base for a video detail page view: it binds a post's detail data to a holder of views, picks and
 * scales the cover thumbnail, wires root-view gestures to the player, and reports playback and
 * interaction stats. Data arrives either as full DetailData through playDetailData or as a bare
 * post id through playByPostId, after which bindPost can fill detail from a VideoPost; dataBound
 * tracks which case holds. setPresenter must run before canPlay, getDuration or onResult, which
 * look up the current post through the presenter. releasePlayer detaches touch handling, the
 * detail model and the gesture helper.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.R;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoDetailDataSource.DetailData;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.sdkvideoplayer.VideoPlayer;
import com.eldatia.share.sdkvideoplayer.VideoPlayerView;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.utils.DetailPlayHelper;
import com.eldatia.share.ui.detail.utils.FeedClickStat;
import com.eldatia.share.ui.detail.utils.VideoDetailViewHolder;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;
import com.eldatia.share.ui.detail.view.videos.model.DetailViewHandler;
import com.eldatia.share.ui.detail.view.videos.utils.VideoCoverLoader;
import com.eldatia.share.ui.detail.view.videos.utils.VideoGestureView;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.Calendar;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

public abstract class BaseDetailView extends VideoDetailViewBase implements VideoPlayer.PlayListener, DetailPlayerView {
   /**
    * Read by startPlayback: 2 and 3 keep their own stat types, and any other value is reset to 1.
    */
   protected int playMode = 4;
   /**
    * Stat type sent with the play-start event, derived from playMode in startPlayback.
    */
   private int statType = 7;
   private int currentPosition;
   /**
    * True once detailData belongs to the current post; playByPostId clears it so the next bindPost
    * rebuilds detail from the VideoPost.
    */
   protected boolean dataBound;
   protected DetailData detailData;
   private DetailView presenter;
   protected VideoPlayer playerController;
   protected VideoDetailViewHolder detailViewHolder;
   private VideoCoverLoader shareHelper;
   VideoGestureView gestureHelper;
   /**
    * Post id last counted by onPlayStop, so repeated stops of one video count once.
    */
   private long lastPostId = 0L;

   @Override
   public final Context getContext() {
      return this.activity;
   }

   protected Runnable delayedRunnable;

   public BaseDetailView(AppBaseActivity activity, VideoDetailViewHolder holder, @NonNull VideoPlayer playerController) {
      this.delayedRunnable = new ShowThumbRunnable(this);
      this.activity = activity;
      this.detailViewHolder = holder;
      this.playerController = playerController;
      this.bindHolder(this.detailViewHolder.actions);
      // setupTouchListener reads activity and detailViewHolder, so both are assigned before this
      // call.
      this.setupTouchListener();
      // Posted to the root view's message queue, so it runs later on the UI thread rather than
      // inside the constructor.
      this.detailViewHolder.rootView.post(new DelayedPlaybackRunnable(this));
      this.shareHelper = new VideoCoverLoader();
      this.shareHelper.loadCover(this.playerController, this.detailViewHolder.actions.shareButton);

   }

   @Override
   @NonNull
   public Lifecycle getLifecycle() {
      return this.activity.getLifecycle();
   }

   public static DetailPlayerView create(AppBaseActivity activity, VideoDetailViewHolder holder, @NonNull VideoPlayer playerController) {
      // The only concrete type this factory builds is PlayerDetailView.
      return new PlayerDetailView(activity, holder, playerController);
   }

   @Override
   public final void setPresenter(DetailView presenter) {
      this.presenter = presenter;
      // The presenter is added as a state listener each time; the player skips a listener it
      // already holds.
      this.playerController.addStateListener(presenter.getPlayer());
   }

   public final void stopPlayback() {
      this.playerController.stop();
   }

   public final VideoPlayerView getVideoPlayerView() {
      return this.detailViewHolder.videoPlayer;
   }

   @Override
   public void playDetailData(int position, DetailData data, boolean allowResizedCover) {
      this.currentPosition = position;
      this.detailData = data;
      this.dataBound = true;
      this.setVideoId(this.detailData.postId);
      this.applyCheckStatus(data);
      this.bindDetailData(data);
      this.bindCover(this.detailData, !allowResizedCover);
   }

   @Override
   public final int getCurrentPosition() {
      return this.currentPosition;
   }

   @Override
   public final void playByPostId(int position, long postId, int checkStatus) {
      this.currentPosition = position;
      this.dataBound = false;
      this.setVideoId(postId);
      this.updateDetailState((byte)checkStatus);
      DetailPlayHelper.INSTANCE.onPlayByPostId();
   }

   // Uses the resized cover only when the original one is not cached and the caller does not force the original.
   private void bindCover(DetailData data, boolean forceOriginal) {
      // Every caller passes this.detailData, so data and the field are the same object here.
      if (!FrescoHelper.isInMemoryCache(data.coverUrl) && !forceOriginal && !TextUtils.isEmpty(this.detailData.resizedCoverUrl)) {
         this.detailViewHolder.videoPlayer.setThumbUrl(data.resizedCoverUrl);
      } else {
         this.detailViewHolder.videoPlayer.setThumbUrl(data.coverUrl);
      }

      this.detailViewHolder.videoPlayer.setCoverFadeDuration(300);
      // Covers wider than 3:4 and taller ones get different scale types.
      if (data.coverWidth * 4 > data.coverHeight * 3) {
         // Example: a 1080x1080 cover gives 4320 > 3240, so it is fitted whole.
         this.detailViewHolder.videoPlayer.setScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
      } else {
         // Example: 720x1280 gives 2880, not above 3840, so it is cropped to fill; a 0x0 size also
         // lands here.
         this.detailViewHolder.videoPlayer.setScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
      }

   }

   private void applyCheckStatus(DetailData data) {
      this.updateDetailState(data.check_status);
   }

   /**
    * Returns true only when this call built detailData from the post. The player view is reset
    * only on that building path, before the new cover is set; an already bound detail is kept as
    * is.
    */
   public final boolean bindPost(VideoPost post, boolean allowResizedCover) {
      boolean wasUnbound = !this.dataBound;
      if (!this.dataBound) {
         this.detailData = DetailData.videoPost2Detail(post);
         this.dataBound = true;
         this.applyCheckStatus(this.detailData);
         this.bindDetailData(this.detailData);
         this.detailViewHolder.videoPlayer.reset();
         this.bindCover(this.detailData, !allowResizedCover);
      }

      // Runs on both paths, so a detail bound earlier without a cover url takes the post's url and
      // rebinds the cover.
      if (TextUtils.isEmpty(this.detailData.coverUrl)) {
         this.detailData.coverUrl = post.getCoverUrl();
         this.bindCover(this.detailData, !allowResizedCover);
      }

      return wasUnbound;
   }

   @Override
   protected final void setupTouchListener() {
      super.setupTouchListener();
      // A new gesture helper is built on each call; releasePlayer later sets it to null.
      this.gestureHelper = new VideoGestureView(this.activity, this.detailViewHolder.rootView);
      this.gestureHelper.setListener(new PlayerClickListener(this));
      this.gestureHelper.setHost(new PlayerCallbackProvider(this));
   }

   @Override
   public final int getPlayId() {
      return PlayerController.getInstance().getPlayId();
   }

   @Override
   public final int getPlayPosition() {
      return this.playerController.getPosition();
   }

   @Override
   public final void seekTo(int position) {
      this.playerController.seek(position);
   }

   @Override
   public void startPlayback(int position) {
      this.currentPosition = position;
      if (this.playMode == 2) {
         this.statType = 9;
      } else if (this.playMode == 3) {
         this.statType = 8;
      } else {
         this.playMode = 1;
         this.statType = 7;
      }

      long videoId = this.getVideoId();
      // Uses the play id of the shared PlayerController instance, not the injected player.
      VideoPlayerStatHelper.getInstance().markPlayStartEvent(position, PlayerController.getInstance().getPlayId(), this.statType, videoId);
      VideoDetailPageStatHelper.getInstance().setVideoPlayerParams(videoId, this.playerController);
      // Removes any pending run of delayedRunnable now that playback has started.
      ThreadUtils.removeCallbacks(this.delayedRunnable);
   }

   protected final boolean canPlay() {
      VideoPost post = this.getCurrentPost();
      // A post the presenter cannot find counts as playable; only a found post can block play
      // through allowToPlay.
      return post == null || post.allowToPlay();
   }

   @Override
   public final int getDuration() {
      VideoPost post = this.presenter.getVideoById(this.getVideoId());
      // -1 when the presenter has no post for the current video id.
      return post == null ? -1 : post.getDuration();
   }

   @Override
   public final void releasePlayer() {
      this.detailViewHolder.rootView.setOnTouchListener(null);
      this.detailViewHolder.rootView.setOnClickListener(null);
      this.detailViewHolder.getTopCover();
      if (this.detailModel != null) {
         this.detailModel.release();
         this.setDetailModel((DetailViewHandler)null);
      }

      this.resetViews();
      this.setTranslation(0);
      if (this.gestureHelper != null) {
         this.gestureHelper.release();
      }

      this.viewHolder.likeView.refreshIcon(this.getVideoId(), false);
      this.detailViewHolder.getBottomCover().setBackgroundResource(0);
      if (this.gestureHelper != null) {
         this.gestureHelper.setListener(null);
         this.gestureHelper.setHost(null);
         this.gestureHelper = null;
      }

   }

   @Override
   public final void resetViews() {
      super.resetViews();
      this.viewHolder.likeView.refreshIcon(this.getVideoId(), false);
      this.detailViewHolder.videoPlayer.setThumbUrl((String)null);
      this.detailViewHolder.actions.shareButton.clearAnimation();
      this.detailViewHolder.actions.shareButton.setImageResource(R.drawable.icon_detail_whats_nor);
      if (this.shareHelper != null) {
         this.shareHelper.stop();
      }

   }

   @Override
   public final int getPosterUid() {
      // A postUid of 0 counts as missing and falls back to the superclass value.
      return this.detailData != null && this.detailData.postUid != 0 ? this.detailData.postUid : super.getPosterUid();
   }

   @Override
   public final void setPlayMode(int playMode) {
      // startPlayback reads the stored mode; the stat helper gets it under the current shared play
      // id.
      this.playMode = playMode;
      VideoPlayerStatHelper.getInstance().setPlayType(PlayerController.getInstance().getPlayId(), this.playMode);
   }

   @Override
   public final View getRootView() {
      return this.detailViewHolder.rootView;
   }

   @Override
   public final VideoDetailViewHolder getViewHolder() {
      return this.detailViewHolder;
   }

   @Override
   public final boolean isPlayerReady() {
      return this.playerController != null && this.playerController.isPlayerReady();
   }

   @Override
   public final void setDetailModel(DetailViewHandler model) {
      // Passing the model already held does nothing. A new model is notified and given this view
      // as its callback; passing null clears the old model's callback before the superclass stores
      // the change, so the old model no longer calls into this view.
      if (this.detailModel != model) {
         if (model != null) {
            model.notifyBaseView();
         }

         if (model == null && this.detailModel != null) {
            this.detailModel.setCallback(null);
         } else if (model != null) {
            model.setCallback(this);
         }

         super.setDetailModel(model);
      }
   }

   private void updateDetailState(byte checkStatus) {
      AppBaseActivity activity = this.activity;
      // Skipped while the activity is null or finishing, so a closing page's action visibility is
      // left alone.
      if (activity != null && !activity.isFinishedOrFinishing()) {
         this.setActionsVisibleFlag(VideoDetailDataSource.isSpecialStatus(checkStatus));
      }

   }

   @Override
   public final void onPlayStop() {
      // Counts a view only when the stopped video differs from the last counted one.
      if (this.lastPostId != this.getVideoId()) {
         // Day stamp: year * 1000 + day of year; the daily view count restarts when it changes.
         Calendar calendar = Calendar.getInstance();
         // calendar.get(1) is YEAR and get(6) is DAY_OF_YEAR; day 45 of year Y gives Y*1000 + 45,
         // distinct for every day because days stay below 1000.
         int dayStamp = calendar.get(1) * 1000 + calendar.get(6);
         if (dayStamp != PrefsHolder.appStatusPrefs.viewVideosDate.get()) {
            PrefsHolder.appStatusPrefs.viewVideosDate.set(dayStamp);
            PrefsHolder.appStatusPrefs.viewVideosCount.set(0);
         }

         int viewCount = PrefsHolder.appStatusPrefs.viewVideosCount.get();
         // Fires for the first 20 views of a day, while the stored count is 0 to 19 before the
         // increment.
         if (viewCount < 20) {
            AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_view_video", null);
            LogDelegate.info("BaseDetailViewImp:", "AppsFlyerLib AF_VIEW_VIDEO");
         }

         viewCount++;
         PrefsHolder.appStatusPrefs.viewVideosCount.set(viewCount);
         // The count is incremented before this check, so the event fires on the 5th, 10th, 15th
         // view of the day and onward, past 20 as well.
         if (viewCount % 5 == 0) {
            AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_view_video_per_5", null);
            LogDelegate.info("BaseDetailViewImp:", "AppsFlyerLib AF_VIEW_VIDEO_PER_5");
         }

         LogDelegate.info("BaseDetailViewImp:", "hiido id = " + com.yy.hiidostatis.inner.util.hdid.HdidHelper.getHdid(this.activity));
         // Stored last, so the next stop of this same video returns early.
         this.lastPostId = this.getVideoId();
      }

   }

   @Override
   public final void onPauseChanged(boolean visible) {
   }

   @Override
   public final void onPlayStart() {
      int playId = PlayerController.getInstance().getPlayId();
      VideoPlayerStatHelper.getInstance().reportDownloadStart(playId);
   }

   @Override
   public final void refreshCover() {
      // Always forces the original cover, never the resized one; does nothing until detailData
      // exists.
      if (this.detailViewHolder != null && this.detailData != null) {
         this.bindCover(this.detailData, true);
      }

   }

   public final void resetGesture() {
      if (this.gestureHelper != null) {
         this.gestureHelper.positionOverlay(-1, -1);
      }

   }

   @Override
   public final void setTranslation(int translation) {
      if (this.detailViewHolder != null) {
         this.detailViewHolder.videoPlayer.setTranslationY((float)translation);
      }

   }

   @Override
   public final void onResult(int action, Object extra) {
      boolean shared = false;
      FeedClickStat stat = FeedClickStat.getInstance(action, FeedClickStat.class);
      VideoPost post = this.getCurrentPost();
      if (post != null) {
         boolean followed = post.hasFollow();
         if (action == 14) {
            followed = true;
         }

         stat.with("postid", post.post_id);
         int flag;
         if (followed) {
            flag = 1;
         } else {
            flag = 0;
         }

         stat.with("follow_is", flag);
         if (post.isLikedByCurrentUser()) {
            flag = 1;
         } else {
            flag = 0;
         }

         stat.with("like_is", flag);
         // Like actions report the new like state passed in extra.
         if (action == 5 || action == 6) {
            // extra must be a non-null Boolean for these actions, or the cast or the unboxing
            // throws.
            if (((Boolean)extra).booleanValue()) {
               flag = 1;
            } else {
               flag = 0;
            }

            stat.with("like_is", flag);
         }

         // The share flag is 1 only when the cover loader exists and reports its delay elapsed.
         if (this.shareHelper != null && this.shareHelper.isDelayElapsed()) {
            shared = true;
         }

         if (shared) {
            flag = 1;
         } else {
            flag = 0;
         }

         stat.with("share_is", flag);
         stat.report();
      }

   }

   @Nullable
   private VideoPost getCurrentPost() {
      // Looks up the current video id through the presenter, so setPresenter must have run first.
      return this.presenter.getVideoById(this.getVideoId());
   }

   public final boolean isDataBound() {
      return this.dataBound;
   }
}
