/*
 * Base for the action area of a video detail page: avatar, poster name, description, follow
 * button, and the like, share, save and more buttons. bindHolder must run first, because it stores
 * the VideoDetailActions holder and makes this object its click listener, and most other methods
 * dereference that holder. Post data arrives through bindDetailData or bindVideoPost, which fill
 * currentPost and posterUid. onClick then routes taps to the DetailViewHandler set by
 * setDetailModel and builds ShareHelper instances for share and save, while follow updates keep
 * the button and currentPost's follow type in step.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.user.userinfo.UserBriefProvider;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.share.report.ShareActionReporter;
import com.eldatia.share.share.sharepanel.ShareHelper;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.VideoDetailStat;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.utils.ResultCallback;
import com.eldatia.share.ui.detail.utils.VideoDetailActions;
import com.eldatia.share.ui.detail.view.videos.model.DetailViewHandler;
import com.eldatia.share.ui.home.HomeFeedReporter;
import com.eldatia.share.ui.user.OfficialUidHelper;
import com.eldatia.share.ui.user.profile.fans.FollowButton;
import com.eldatia.share.utils.storage.CountFormatter;

import java.math.RoundingMode;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;

public abstract class VideoDetailViewBase implements View.OnClickListener, ResultCallback, VideoDetailView {
    /**
     * Holder of the action views; it is set by bindHolder and read by most methods without a null
     * check, the exception being refreshFollowState.
     */
    VideoDetailActions viewHolder;
    public int posterMusicId;
    /**
     * Post currently shown; createShareHelper, bindDetailData and bindVideoPost replace it, and
     * follow changes write its follow type.
     */
    protected VideoPost currentPost;
    /**
     * Handler for taps; while it is null, onClick ignores every click.
     */
    DetailViewHandler detailModel;
    protected AppBaseActivity activity;
    /**
     * Uid of the bound poster, which AvatarLoadListener compares before applying a late avatar.
     */
    int posterUid;
    private long videoId;
    /**
     * Set only through setActionsVisibleFlag; setActionsVisible reads it but does not change it.
     */
    private boolean actionsVisible = false;

    @Override
    public int getPosterUid() {
        return this.posterUid;
    }

    final void bindHolder(VideoDetailActions viewHolder) {
        this.viewHolder = viewHolder;
        // The holder forwards its clicks to onClick here.
        viewHolder.setClickListener(this);
        viewHolder.setContext(this.activity);
    }

    /**
     * Returns null for a null post; otherwise it also makes the post the currentPost as a side
     * effect. The flags value is 33, or 97 when enableDownload is true.
     */
    private ShareHelper createShareHelper(VideoPost post, boolean enableDownload) {
        ShareHelper shareHelper = null;
        if (post != null) {
            this.currentPost = post;
            int flags = 33;
            if (enableDownload) {
                flags = 97;
            }
            shareHelper = ShareHelper.create((AppBaseActivity) getContext(), flags, new ShareHelper.ShareTarget(this.currentPost), new ShareResultListener(this));
        }
        return shareHelper;
    }

    @Override
    public void onClick(View v) {
        // Without a handler every tap is dropped, including share, which does not use the handler
        // itself.
        if (this.detailModel != null) {
            ShareHelper shareHelper;
            switch (v.getId()) {
                case R.id.iv_avatar:
                    this.detailModel.openUserProfile(true);
                    return;
                case R.id.tx_userName:
                    this.detailModel.openUserProfile(false);
                    return;
                case R.id.bt_follow:
                    // The follow action needs both a network check that passes and a bound post;
                    // it then reports the follow, signals result 14 and asks the handler to act on
                    // the post's current follow type.
                    if (NetworkUtils.checkNetworkAndToast(AppContextHolder.getContext().getString(R.string.network_not_available)) && this.currentPost != null) {
                        HomeFeedReporter.getInstance(1, HomeFeedReporter.class).setSource(Byte.valueOf((byte) 2)).setFollowUid(this.currentPost.poster_uid).report();
                        onResult(14, null);
                        this.detailModel.sendPosterAction(this.currentPost.getFollowType());
                        return;
                    }
                    return;
                case R.id.btn_save:
                case R.id.tv_save_count:
                    // Save goes straight to the save target of a helper built without download,
                    // and only when the handler allows interaction.
                    if (this.detailModel != null && this.detailModel.canInteract()) {
                        VideoDetailStat stat = VideoDetailPageStatHelper.getInstance().getVideoStat();
                        if (stat != null) {
                            ShareActionReporter.getInstance(ShareActionReporter.class).withActionInfo(stat).with("source", Integer.valueOf(3));
                        }
                        shareHelper = createShareHelper(this.currentPost, false);
                        if (shareHelper != null) {
                            shareHelper.onTargetSelected(ShareTargets.saveTarget);
                        }
                        VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 23);
                        onResult(21, null);
                        ViewPageTrackStat.getInstance().setDownloadPageCode("db02");
                        return;
                    }
                    return;
                case R.id.btn_share:
                case R.id.tv_share:
                    VideoDetailStat stat = VideoDetailPageStatHelper.getInstance().getVideoStat();
                    if (stat != null) {
                        ShareActionReporter.getInstance(ShareActionReporter.class).withActionInfo(stat).with("source", Integer.valueOf(3));
                    }
                    VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 11);
                    onResult(8, null);
                    // If a share intent for that one package can be built, the post goes directly
                    // to that target; otherwise the full share panel opens with download enabled.
                    if (ShareIntents.createShareIntent(Intent.ACTION_SEND, this.activity, "video/*", "com.whatsapp") != null) {
                        shareHelper = createShareHelper(this.currentPost, false);
                        if (shareHelper != null) {
                            shareHelper.onTargetSelected(ShareTargets.whatsAppTarget);
                            return;
                        }
                        return;
                    }
                    shareHelper = createShareHelper(this.currentPost, true);
                    if (shareHelper != null) {
                        ViewPageTrackStat.getInstance().markViewPage("sd02");
                        shareHelper.show2();
                        return;
                    }
                    return;
                case R.id.btn_more:
                    // More opens the download-enabled panel when a post is bound, but the result
                    // and the feature flag are recorded even when no post is bound.
                    shareHelper = createShareHelper(this.currentPost, true);
                    if (shareHelper != null) {
                        shareHelper.show2();
                        ViewPageTrackStat.getInstance().markViewPage("sd01");
                    }
                    onResult(15, null);
                    VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 5);
                    return;
                case R.id.iv_like:
                case R.id.tv_like:
                    this.detailModel.toggleDetail();
                    return;
                default:
                    return;
            }
        }
    }

    @CallSuper
    void setDetailModel(DetailViewHandler detailModel) {
        this.detailModel = detailModel;
    }

    public final void bindDetailData(VideoDetailDataSource.DetailData detailData) {
        // Poster uid and currentPost are taken from the detail data before the holder binds it.
        this.posterUid = detailData.postUid;
        this.currentPost = detailData.toVideoPost();
        this.viewHolder.bind(detailData, true);
    }

    @SuppressLint({"WrongConstant"})
    protected void setupTouchListener() {
        // Lets the description text keep a gesture that its parent would otherwise intercept.
        this.viewHolder.descText.setOnTouchListener(new ParentTouchListener(this));
    }

    @Override
    public final void updateFollowState(byte state) {
        // The button shows the state that nextRelationState derives from the given one, not the
        // given state itself.
        state = FollowButton.nextRelationState(state, true);
        this.viewHolder.followButton.setFollowState(state);
    }

    @Override
    public final void bindVideoPost(VideoPost vpost) {
        boolean liked = true;
        if (vpost != null) {
            // The follow type already on currentPost is copied over, so a newly fetched post does
            // not drop the follow state this view tracks.
            if (this.currentPost != null) {
                vpost.setFollowType(this.currentPost.getFollowType());
            }
            this.currentPost = vpost;
            this.posterMusicId = vpost.getPosterMusicId();
            this.posterUid = vpost.poster_uid;
            VideoDetailPageStatHelper.getInstance().setPosterUid(vpost.post_id, vpost.poster_uid);
            String pstAvt = vpost.getPosterSmallAvatar();
            // With no small avatar, a brief is requested; a brief returned at once is applied now,
            // and AvatarLoadListener applies one that arrives later if the poster is unchanged.
            if (TextUtils.isEmpty(pstAvt)) {
                UserBriefProvider.UserBrief userBrief = UserBriefProvider.getInstance().getUserBrief(vpost.poster_uid, new AvatarLoadListener(this));
                if (userBrief != null) {
                    this.viewHolder.avatarView.setImageUrl(userBrief.headUrl);
                }
            } else {
                this.viewHolder.avatarView.setImageUrl(pstAvt);
            }
            OfficialUidHelper.updateAddIcon(this.currentPost.poster_uid, this.viewHolder.avatarView);
            String nick = vpost.nick_name;
            if (TextUtils.isEmpty(nick)) {
                this.viewHolder.userNameText.setText(null);
                this.viewHolder.userNameText.setVisibility(View.GONE);
            } else {
                this.viewHolder.userNameText.setText(nick);
                this.viewHolder.userNameText.setVisibility(View.VISIBLE);
            }
            String desc = vpost.msg_text;
            this.viewHolder.bindDescription(desc);
            // A like id of 0 makes the like view show the post as not liked.
            if (vpost.likeIdByGetter == 0L) {
                liked = false;
            }
            if (!(this.detailModel == null || this.detailModel.getBaseView() == null)) {
                this.detailModel.getBaseView().setLiked(liked);
            }
        }
        // Counts are updated even for a null post, which clears both texts.
        showShareCount(vpost);
        showSaveCount(vpost);
    }

    public final void updateFollowByUid(int followUid, boolean isFollow) {
        // Only a post whose poster matches is updated. The follow type maps 0 to 0 or 3, 1 to 1 or
        // 2, 2 to 1 or 3, and 3 to 0 or 3, for follow or unfollow; other values are kept. Example:
        // type 2 with isFollow true becomes 1 and the follow button is hidden.
        if (this.currentPost.poster_uid == followUid) {
            switch (this.currentPost.getFollowType()) {
                case 0:
                    setFollowType(isFollow ? (byte) 0 : (byte) 3);
                    break;
                case 1:
                    setFollowType(isFollow ? (byte) 1 : (byte) 2);
                    break;
                case 2:
                    setFollowType(isFollow ? (byte) 1 : (byte) 3);
                    break;
                case 3:
                    setFollowType(isFollow ? (byte) 0 : (byte) 3);
                    break;
                default:
                    break;
            }
            setFollowVisible(!isFollow);
        }
    }

    @Override
    public final void setFollowVisible(boolean followVisible) {
        // While the follow button animates, its visibility is left alone; refreshFollowState
        // cancels the animation so that later calls take effect.
        if (!this.viewHolder.followButton.isAnimating()) {
            this.viewHolder.followButton.setVisibility(followVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void setFollowType(byte followType) {
        // The button is updated even when no post is bound; the type is stored only when there is
        // a post.
        this.viewHolder.followButton.setFollowStateOptionalBackground(Byte.valueOf(followType), false);
        if (this.currentPost != null) {
            this.currentPost.setFollowType(followType);
        }
    }

    @Override
    public final long getVideoId() {
        return this.videoId;
    }

    @Override
    public final void setVideoId(long vieoId) {
        this.videoId = vieoId;
    }

    @Override
    public final void setPosterUid(int uid) {
        this.posterUid = uid;
    }

    @Override
    public final void setActionsVisible(boolean visible) {
        boolean canLiked = true;
        // Nothing changes unless the video info view exists.
        if (this.viewHolder.videoInfoView != null) {
            if (visible) {
                this.viewHolder.moreButton.setVisibility(View.VISIBLE);
                this.viewHolder.shareButton.setVisibility(View.VISIBLE);
                this.viewHolder.shareCountText.setVisibility(View.VISIBLE);
                this.viewHolder.shareCountText.setVisibility(View.VISIBLE);
                // When the actions-visible flag is already set, the like view is hidden instead of
                // shown.
                if (this.actionsVisible) {
                    canLiked = false;
                }
                this.viewHolder.likeView.setVisibility(canLiked ? View.VISIBLE : View.GONE);
                return;
            }
            // INVISIBLE keeps the buttons' layout space while hidden.
            this.viewHolder.moreButton.setVisibility(View.INVISIBLE);
            this.viewHolder.likeView.setVisibility(View.INVISIBLE);
            this.viewHolder.shareButton.setVisibility(View.INVISIBLE);
            this.viewHolder.shareCountText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resetViews() {
        // Clears poster content and counts before a new post binds; the like icon is refreshed for
        // the current videoId as not liked.
        this.posterMusicId = 0;
        this.viewHolder.avatarView.setIsAddIcon(false);
        this.viewHolder.avatarView.setImageUrl(null);
        this.viewHolder.userNameText.setText(null);
        this.viewHolder.descText.setText(null);
        this.viewHolder.descText.setVisibility(View.GONE);
        this.viewHolder.likeView.refreshIcon(this.videoId, false);
        this.viewHolder.shareCountText.setText("");
        this.viewHolder.saveCountText.setText("");
    }

    /**
     * A null item clears the text; otherwise the count is formatted by CountFormatter with half-up
     * rounding, and showSaveCount does the same for saves.
     */
    public final void showShareCount(VideoPost item) {
        if (item == null) {
            this.viewHolder.shareCountText.setText(null);
            return;
        }
        this.viewHolder.shareCountText.setText(CountFormatter.formatCount(item.sharesCount, RoundingMode.HALF_UP));
    }

    public final void showSaveCount(VideoPost item) {
        if (item == null) {
            this.viewHolder.saveCountText.setText(null);
            return;
        }
        this.viewHolder.saveCountText.setText(CountFormatter.formatCount(item.saveCount, RoundingMode.HALF_UP));
    }

    public final boolean isActionsVisible() {
        return this.actionsVisible;
    }

    /**
     * Updates only the flag; view visibility changes come from setActionsVisible.
     */
    public final void setActionsVisibleFlag(boolean actionsVisible) {
        this.actionsVisible = actionsVisible;
    }

    /**
     * Show and hide differ only in calling bindCount or updateCount on the like view.
     */
    public final void showLikeEffect(long likeId, int likeCount) {
        this.viewHolder.likeView.bindCount(likeId, likeCount);
    }

    public final void hideLikeEffect(long likeId, int likeCount) {
        this.viewHolder.likeView.updateCount(likeId, likeCount);
    }

    public final void updateLikeState(boolean isLiked) {
        this.viewHolder.likeView.updateLikeState(this.videoId, isLiked);
    }

    public final void refreshFollowState() {
        // The null check lets this run before bindHolder without failing.
        if (this.viewHolder != null) {
            this.viewHolder.followButton.cancelAnimation();
        }
    }
}
