/*
 * Binds one feed post, a video or a picture, into a card: it sizes and loads the cover, and fills
 * in the avatar, description, counts, like view and follow button. Every tap goes through one
 * onClick that dispatches on the view id. bind sets the full state and listeners, while
 * bindPayload refreshes only the part named by an integer code. Both store the item and position
 * that onClick and toggleLike read later. pause resets the share icon, which getImageView hands to
 * the auto-play detector. Likes by visitors are deferred through VisitorOperationCache as a
 * LikeReportTask that later calls back into toggleLike.
 */
package com.eldatia.share.ui.home.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.eldatia.share.R;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.networkclient.http.ImageRenderStats;
import com.eldatia.share.proto.networkclient.http.ProtoHttpStats;
import com.eldatia.share.share.report.ShareActionReporter;
import com.eldatia.share.share.report.ShareItemReporter;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ReportTypeReporter;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.VideoLikeStat;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.utils.VideoActionController;
import com.eldatia.share.ui.detail.utils.VideoActionHandler;
import com.eldatia.share.ui.detail.utils.VideoAutoPlayDetector;
import com.eldatia.share.ui.detail.view.base.bean.DetailOpenBean;
import com.eldatia.share.ui.detail.view.pictures.helper.PictureDetailLauncher;
import com.eldatia.share.ui.detail.view.videos.utils.VideoDetailLauncher;
import com.eldatia.share.ui.home.FitTopScaleType;
import com.eldatia.share.ui.home.base.BaseVideoFragment;
import com.eldatia.share.ui.home.HomeFeedReporter;
import com.eldatia.share.ui.user.OfficialUidHelper;
import com.eldatia.share.ui.user.profile.fans.FollowButton;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.ui.views.CollapsibleTextView;
import com.eldatia.share.ui.views.IconYYAvatar;
import com.eldatia.share.ui.views.SimpleDraweeCompatView;
import com.eldatia.share.ui.views.likeview.ListLikeView;
import com.eldatia.share.utils.AtTextUtils;
import com.eldatia.share.utils.ChatUiHelper;
import com.eldatia.share.utils.ClickThrottle;
import com.eldatia.share.utils.ImageUrlUtils;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.ViewVisibilityUtils;
import com.eldatia.share.utils.VisitorOperationCache;
import com.eldatia.share.utils.storage.CountFormatter;
import com.eldatia.share.utils.storage.UserSession;

import java.math.RoundingMode;

import sg.bigo.common.DisplayUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

public final class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        VideoAutoPlayDetector.AutoPlayItem, BaseVideoFragment.TopChecker {
    /**
     * Fixed at construction as the screen width minus 24 dp of side margins; bind uses it as the
     * width of all three cover layers.
     */
    private final int cardWidth;

    /**
     * Replaced by bind and bindPayload; onClick, toggleLike, updateLikeView and isNarrowVideo all
     * dereference it, so none of them may run before the first bind.
     */
    private VideoSimpleItem item;

    private final SimpleDraweeCompatView coverView;
    private final SimpleDraweeCompatView centerCoverView;
    private final IconYYAvatar avatarView;
    private final View coverMaskView;
    private final CollapsibleTextView descView;
    private final ImageView shareIcon;
    private final TextView shareText;
    private LinearLayout shareLayout;
    private LinearLayout saveLayout;
    private final TextView saveText;
    private final ImageView saveIcon;
    private final ImageView moreIcon;
    private final ImageView pauseIcon;
    private final TextView nicknameView;
    private final LinearLayout subOpLayout;
    private final ImageView subSaveIcon;
    private ListLikeView likeView;
    private final TextView longImageView;

    private Context context;
    /**
     * Adapter position from the last bind; onClick passes it as positionInList and derives the
     * 1-based index from it.
     */
    private int position;
    private VideoActionHandler actions;
    private VideoAutoPlayDetector callback;
    private String labelId;
    /**
     * The whichTab value: 2 selects the compact like view, 1 and 3 suppress the follow button, and
     * it feeds the source field of every report.
     */
    private int sourceType;
    private FollowButton followButton;
    private RecyclerView recyclerView;

    /**
     * Instantiates a new Post view holder.
     *
     * @param view    the view
     * @param recyclerView    the recyclerView
     * @param autoPlayDetector    the auto play detector
     * @param labelId the label id
     * @param whichTab    the which tab
     */
    public PostViewHolder(View view, RecyclerView recyclerView, VideoAutoPlayDetector autoPlayDetector,
            String labelId, int whichTab) {
        super(view);

        this.recyclerView = recyclerView;
        // The context comes from the RecyclerView, so a null recyclerView fails here.
        this.context = this.recyclerView.getContext();
        this.callback = autoPlayDetector;
        this.labelId = labelId;
        this.sourceType = whichTab;

        // For example, a 1080 px wide screen at density 3 gives 1080 - 72 = 1008 px.
        this.cardWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(24);
        actions = new VideoActionController();

        // A tap on the card body hits no case in onClick's switch and so falls through to opening
        // the detail page.
        view.setOnClickListener(this);

        coverView = (SimpleDraweeCompatView) view.findViewById(R.id.iv_cover);
        centerCoverView = (SimpleDraweeCompatView) view.findViewById(R.id.iv_cover_center);
        coverView.getHierarchy().setFadeDuration(100);
        avatarView = (IconYYAvatar) view.findViewById(R.id.iv_avatar);
        coverMaskView = view.findViewById(R.id.view_cover);
        descView = (CollapsibleTextView) view.findViewById(R.id.tv_desc);
        shareIcon = (ImageView) view.findViewById(R.id.iv_share);
        shareText = (TextView) view.findViewById(R.id.tv_share);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
        saveLayout = (LinearLayout) view.findViewById(R.id.ll_save);
        saveText = (TextView) view.findViewById(R.id.tv_save);
        saveIcon = (ImageView) view.findViewById(R.id.iv_save);
        moreIcon = (ImageView) view.findViewById(R.id.iv_more);
        pauseIcon = (ImageView) view.findViewById(R.id.iv_pause);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        subOpLayout = (LinearLayout) view.findViewById(R.id.ll_sub_op);
        subSaveIcon = (ImageView) view.findViewById(R.id.iv_sub_save);
        likeView = (ListLikeView) view.findViewById(R.id.view_like);
        longImageView = (TextView) view.findViewById(R.id.tv_long_image);
        followButton = (FollowButton) view.findViewById(R.id.bt_follow);
    }

    /**
     * Bind.
     *
     * @param position the position
     * @param data     the data
     */
    public final void bind(int position, VideoSimpleItem data) {
        // The new item is stored first because everything below, including isNarrowVideo, pause
        // and updateLikeView, reads this.item.
        this.position = position;
        this.item = data;

        // item and data are the same object, so these assignments write into the model; the avatar
        // URL stored here is the resized one.
        item.resizeCoverUrl = data.cover_url;
        item.avatarUrl = ImageUrlUtils.resizeUrlToWidth(data.avatarUrl, 96);

        int videoWidth = data.getVideo_width();
        int videoHeight = data.getVideo_height();
        // Missing or non-positive dimensions fall back to a 3:4 portrait size for layout only.
        // isNarrowVideo and the long-image check still read the model's raw values.
        if(videoWidth<=0||videoHeight<=0){
            videoWidth = 480;
            videoHeight = 640;
        }

        centerCoverView.setVisibility(isNarrowVideo() ? View.VISIBLE : View.GONE);

        final ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = cardWidth;
            if (item.isVideo()) {
                layoutParams.height = ScreenUtils.adjustHeightForRatio(videoWidth, videoHeight, cardWidth);
            } else {
                // Pictures wider than 2.4:1 are capped at 10/24 of the width, landscape and square
                // pictures scale proportionally, and portrait ones stay square. With cardWidth
                // 1000: 3000x1000 gives 30000 > 24000, so 416; 1600x1200 gives 750; 600x900 gives
                // 1000.
                int height = cardWidth;
                if (videoWidth * 10 > videoHeight * 24)
                    height = height * 10 / 24;
                else if (videoWidth >= videoHeight)
                    height = height * videoHeight / videoWidth;
                layoutParams.height = height;
            }

            // One params object is shared so the cover, the centered cover and the mask overlap
            // exactly.
            coverView.setLayoutParams(layoutParams);
            centerCoverView.setLayoutParams(layoutParams);
            coverMaskView.setLayoutParams(layoutParams);
            // Portrait pictures are anchored at the top instead of being cropped around the
            // center; videos and other pictures use center crop.
            coverView.getHierarchy().setActualImageScaleType(item.isPicture() &&
                    videoWidth < videoHeight ? FitTopScaleType.FIT_TOP : ScalingUtils.ScaleType.CENTER_CROP);
        }

        // This uses the raw model dimensions, so a picture without sizes never gets the long-image
        // label.
        if (item.isPicture() && ScreenUtils.isTallScreen(item.getVideo_width(), item.getVideo_height())) {
            longImageView.setVisibility(View.VISIBLE);
        } else {
            longImageView.setVisibility(View.GONE);
        }

        // The first argument of setMultiUri is a thumbnail 160 px wide; the second is the
        // full-size cover URL.
        final String coverUrl = ImageUrlUtils.resizeUrlToWidth(data.resizeCoverUrl, 160);
        // Narrow videos show the sharp cover centered over a full-width blurred thumbnail (radius
        // 20) with a translucent tint. The else branch resets the filter to 0 because a recycled
        // holder may still carry the tint from a narrow video.
        if (isNarrowVideo()) {
            centerCoverView.setMultiUri(coverUrl, data.resizeCoverUrl);
            coverView.setUriWithBlur(coverUrl, 20);
            coverView.setColorFilter(0x0D000000);
        } else {
            coverView.setMultiUri(coverUrl, data.resizeCoverUrl);
            coverView.setColorFilter(0);
        }

        ProtoHttpStats.getInstance().markUrlAsSpecial(data.resizeCoverUrl);
        // The cover-start mark uses a different code for videos and for pictures.
        if (item.isVideo()) {
            ImageRenderStats.getInstance().markCoverStart(301, data.resizeCoverUrl);
        } else {
            ImageRenderStats.getInstance().markCoverStart(302, data.resizeCoverUrl);
        }

        bindAvatar();

        ProtoHttpStats.getInstance().markUrlAsHomePage(item.avatarUrl);

        likeView.bindItem(data, isCompactMode());
        saveText.setText(CountFormatter.formatCount(item.saveCount, RoundingMode.HALF_UP));
        nicknameView.setText(data.name);
        // A null or empty text hides the description instead of leaving the previous post's text
        // visible.
        if (TextUtils.isEmpty(data.msg_text)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setDescTv(AtTextUtils.linkifyUrls(context, data.msg_text,
                    R.drawable.icon_home_link, Color.parseColor("#5D7EC4")));
        }
        shareText.setText(CountFormatter.formatCount(item.share_count, RoundingMode.HALF_UP));
        // The secondary operation row exists only for videos.
        subOpLayout.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);

        // pause stops any auto-play still marked as started on this recycled holder and resets the
        // share icon. It also refreshes the like icon for the new item, as the next line does
        // again.
        pause();
        updateLikeView();
        // Visitors always see the follow button, forced into state 3.
        if (UserSession.isVisitor()) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setFollowStateAndStopAnimation((byte) 3);
        } else {
            followButton.setFollowStateAndStopAnimation((byte) data.followType);
            // Logged-in users see the button only outside tabs 1 and 3, and only on other users'
            // posts they do not already follow.
            final boolean followEnable =
                    sourceType != 3 && sourceType != 1
                            && !UserSession.isCurrentUid(data.poster_uid) && !data.hasFollow();
            followButton.setVisibility(followEnable ? View.VISIBLE : View.GONE);
            followButton.setFollowStateAndStopAnimation((byte) data.followType);
        }

        // Every listener routes to onClick, which tells the taps apart by view id.
        shareLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        descView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        likeView.iconView.setOnClickListener(this);
        likeView.countView.setOnClickListener(this);

        // The pause and sub-save taps are wired only for postType 1.
        if (item.postType == 1) {
            subSaveIcon.setOnClickListener(this);
            pauseIcon.setOnClickListener(this);
        }
    }

    /**
     * Pause.
     */
    @Override
    public final void pause() {
        // The detector is stopped only when the icon's tag says playback started; the tag is then
        // reset, so a second pause does not stop it again.
        if (shareIcon.getTag() instanceof String &&
                TextUtils.equals((String)shareIcon.getTag(), "has_start_tag") &&
                callback != null) {
            callback.stop();
        }
        // This undoes any scale, alpha, image or animation applied to the icon while it was
        // playing.
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setScaleX(1f);
        shareIcon.setScaleY(1f);
        shareIcon.setAlpha(1f);
        shareIcon.setTag("has_no_start_tag");
        shareIcon.setImageResource(R.drawable.icon_atcion_whats_nor);
        shareIcon.clearAnimation();
        updateLikeView();
    }

    private void updateLikeView() {
        // The compact flag keeps the icon style consistent with bindItem in bind.
        likeView.refreshIcon(item.post_id, isCompactMode());
    }

    @Override
    public final boolean canAutoPlay() {
        // Auto-play needs either half the card's area visible or a visible height of at least half
        // the list's height. The second rule covers cards taller than the list: with list height
        // 1000 and a 2400 px card showing 600 px, the area is 25% but the height is 60%, so it
        // plays.
        final int visiblePercent = ViewVisibilityUtils.getVisiblePercent(itemView);
        // A null or not-yet-measured RecyclerView yields 0, which avoids dividing by zero and
        // leaves only the area rule.
        final int visibleHeightPercent = recyclerView != null && recyclerView.getHeight() > 0 ?
                ViewVisibilityUtils.getVisibleHeight(itemView) * 100 / recyclerView.getHeight() : 0;
        return visiblePercent >= 50 || visibleHeightPercent >= 50;
    }

    @Override
    public final ImageView getImageView() {
        // The share icon doubles as the view the auto-play detector animates; pause undoes those
        // changes.
        return shareIcon;
    }

    private void bindAvatar() {
        avatarView.setImageUrl(item.avatarUrl);
        OfficialUidHelper.updateAddIcon(item.poster_uid, avatarView);
    }

    private boolean isNarrowVideo() {
        final int videoWidth = item.getVideo_width();
        final int videoHeight = item.getVideo_height();
        // Zero sizes and pictures never count as narrow. Float division keeps the fraction:
        // 720x1280 gives 0.5625 (narrow), while 720x1080 gives 0.667 (not narrow).
        return videoWidth != 0 && videoHeight != 0 && item.isVideo() && videoWidth / (float)videoHeight <= 0.6f;
    }

    @Override
    public final void onClick(View view) {
        // Taps that come too soon are dropped before any report is sent.
        if (ClickThrottle.isTooFrequent()) return;

        final String source = ReportTypeReporter.typeOrDefault(labelId, sourceType);

        final String whatsAppSource = ShareItemReporter.mapSource(labelId, sourceType);
        // For videos this event goes out for every tap, whichever view was hit.
        if (item.isVideo()) {
            ShareItemReporter.getInstance(5, ShareItemReporter.class)
                    .with("source_1", whatsAppSource)
                    .withVideoInfo(item)
                    .reportFields(new byte[]{6, 7});
        }

        // The share action reporter is filled with post fields and source 1 on every tap; the
        // detail path below sets source 3 on it.
        ShareActionReporter shareActionReporter = ShareActionReporter.getInstance(ShareActionReporter.class);
        if (item != null) {
            shareActionReporter.with("dispatch_id", item.dispatchId);
            shareActionReporter.with("post_id", String.valueOf(item.post_id));
            shareActionReporter.with("type", String.valueOf(item.isVideo() ? 1 : 2));
            // Masks the uid to unsigned 32 bits, so -1 is reported as 4294967295.
            shareActionReporter.with("up_uid", String.valueOf(item.poster_uid & 0xFFFFFFFFL));

        }
        shareActionReporter.with("refer", VideoDetailPageStatHelper.resolvePageSource(sourceType, 0, labelId)).with("source", 1);

        // One reporter serves every branch; each branch sets its own position code before
        // reporting.
        final LikeBaseReporter reporter = ReportTypeReporter.getInstance(2, ReportTypeReporter.class);
        switch (view.getId()) {
        // Cases ending in return handle the tap completely. iv_pause, tv_desc and iv_cover only
        // report and then break to open the detail page, as does any id not listed, such as the
        // card itself.
        case R.id.ll_share:
            reporter.with("source", source).with("position", (byte)5).with("content_type", item.postType).report();
            ShareItemReporter.getInstance(1, ShareItemReporter.class)
                    .with("source_1", whatsAppSource)
                    .withVideoInfo(item)
                    .with("type", (byte)2)
                    .report();
            ShareItemReporter.getInstance(3, ShareItemReporter.class)
                    .with("source_1", whatsAppSource)
                    .with("source_2", (byte)2)
                    .withVideoInfo(item)
                    .reportFields(new byte[] { 4 });
            actions.share(context, item);
            return;

        case R.id.ll_save:
            reporter.with("source", source).with("position", (byte)7).with("content_type", item.postType).report();

            ShareItemReporter.getInstance(1, ShareItemReporter.class)
                    .with("source_1", whatsAppSource)
                    .withVideoInfo(item)
                    .with("type", (byte)1)
                    .report();
            actions.shareToFriends(context, item);
            ViewPageTrackStat.getInstance().setDownloadPageCode("db02");
            return;

        case R.id.iv_more:
            reporter.with("source", source).with("position", (byte)4).with("content_type", item.postType).report();

            ShareItemReporter.getInstance(3, ShareItemReporter.class)
                    .with("source_1", whatsAppSource)
                    .with("source_2", (byte)1)
                    .withVideoInfo(item)
                    .reportFields(new byte[]{4});
            actions.download(context, item);
            return;

        // The network check comes before the login check. A visitor gets the login guide, and the
        // like is queued with this holder, source and item, to be replayed through toggleLike
        // after login.
        case R.id.iv_like:
        case R.id.tv_like:
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.showToastResId(R.string.network_not_available, Toast.LENGTH_SHORT);
                return;
            }
            PostReporter.setPostId(item.post_id);
            if (LoginUtils.showLoginGuideIfVisitor(context, 201)) {
                VisitorOperationCache.register(context, new LikeReportTask(this, reporter, source, item));
                return;
            }
            toggleLike(reporter, source, item);
            return;

        case R.id.tv_nickname:
        case R.id.iv_avatar:
            reporter.with("source", source)
                    .with("position", view.getId() == R.id.tv_nickname ? (byte)2 : (byte)1)
                    .with("content_type", item.postType)
                    .report();
            // Tapping the author inside that author's own profile page only reports and does not
            // open a second profile.
            if (context instanceof UserProfileActivity && ((UserProfileActivity)context).getCurrentUid() == item.poster_uid) {
                return;
            }
            UserProfileActivity.startActivity(context, item.poster_uid, 18);
            return;

        case R.id.iv_sub_save:
            reporter.with("source", source).with("position", (byte)10).with("content_type", item.postType).report();

            ShareItemReporter.getInstance(2, ShareItemReporter.class)
                    .with("source_1", whatsAppSource)
                    .with("type", (byte)1)
                    .withVideoInfo(item)
                    .report();
            actions.shareToFriends(context, item);
            ViewPageTrackStat.getInstance().setDownloadPageCode("db01");
            return;

        case R.id.iv_pause:
            reporter.with("source", source).with("position", 9).with("content_type", item.postType).report();
            break;

        case R.id.tv_desc:
            reporter.with("source", source).with("position", 3).with("content_type", item.postType).report();
            break;

        case R.id.iv_cover:
            reporter.with("source", source).with("position", 8).with("content_type", item.postType).report();
            break;

        case R.id.bt_follow:
            HomeFeedReporter.getInstance(1, HomeFeedReporter.class)
                    .setSource((byte) 1).with("source_2", HomeFeedReporter.mapSourceType(sourceType))
                    .with("label_id", HomeFeedReporter.resolveSource(labelId, sourceType))
                    .setFollowUid(item.poster_uid)
                    .report();
            actions.follow(followButton, (byte) item.followType,
                    (byte) sourceType, item, VideoDetailPageStatHelper.resolvePageSource(sourceType, 0, labelId));
            return;
        }

        // Records the view's top-left corner as screen percentages: (540, 960) on a 1080x1920
        // screen gives "50,50". It stays empty if the screen size is unknown.
        String clickPos = "";
        if (DisplayUtils.getScreenWidth() > 0 && DisplayUtils.getScreenHeight() > 0) {
            final int[] position = { -1, -1 };
            view.getLocationOnScreen(position);
            clickPos = position[0] * 100 / DisplayUtils.getScreenWidth() + "," + position[1] * 100 / DisplayUtils.getScreenHeight();
        }

        // index is the 1-based list position, or -1 when there is no RecyclerView.
        int index = -1;
        if (recyclerView != null) {
            index = position + 0 + 1;
        }

        ShareActionReporter.getInstance(ShareActionReporter.class).with("source", 3);
        if (item.isVideo()) {
            // Videos open through a DetailOpenBean and pictures through the picture launcher. Both
            // receive the unwrapped activity, the cover view, the click position and the list
            // position.
            final DetailOpenBean.Builder builder = new DetailOpenBean.Builder();
            builder.context = ChatUiHelper.unwrapActivity(context);
            builder.view = coverView;
            builder.whichTab = sourceType;
            builder.videoSimpleItem = item;
            builder.position = clickPos;
            builder.positionInList = position;
            builder.index = index;
            builder.labelId = labelId;
            builder.entrance = VideoPlayerStatHelper.mapSceneType(sourceType);
            VideoDetailLauncher.showVideoDetail(builder.build());
        } else {
            PictureDetailLauncher.launchPictureDetailFromView(
                    ChatUiHelper.unwrapActivity(context),
                    coverView, sourceType, item, clickPos, position, index, labelId);
        }
    }

    /**
     * Toggle like.
     *
     * @param reporter the reporter
     * @param labelId the report source
     * @param item the post to like or unlike
     */
    void toggleLike(LikeBaseReporter reporter, String labelId, VideoSimpleItem item) {
        // While the like animation runs, further toggles are ignored, including those replayed by
        // LikeReportTask.
        if (likeView.isAnimating()) {
            return;
        }
        // Here labelId is the source string passed in, which shadows the field; the field
        // this.labelId is used for the like stat below.
        reporter.with("source", labelId).with("position", (byte) 6).with("content_type", item.postType).report();

        // The new state is the inverse of the cached like, and the view, when it still shows this
        // post, is updated before the request.
        final boolean like = !UserVideoLikedCache.isLiked(item.post_id);
        // A deferred toggle may run after this holder was rebound to another post, so the view is
        // updated only when it still shows the same post id. The request and the stat go out
        // either way.
        if (item.post_id == this.item.post_id) {
            likeView.updateLikeState(item.post_id, like);
        }
        // The new state is the inverse of the cached one, so two quick toggles that both read the
        // cache before it changes would send the same request.
        if (like) {
            actions.like(item);
        } else {
            actions.unlike(item);
        }
        VideoLikeStat.reportVideoLikeItem(item,
                VideoDetailPageStatHelper.resolvePageSource(sourceType, 0, this.labelId), like);
    }

    /**
     * Bind payload.
     *
     * @param position the position
     * @param data     the data
     * @param payload  the payload
     */
    public final void bindPayload(int position, VideoSimpleItem data, Object payload) {
        // The item and position are replaced, but only the part named by the code is refreshed.
        // Non-Integer payloads and unknown codes leave the views as they are.
        item = data;
        this.position = position;

        if (payload instanceof Integer) {
            switch ((Integer)payload) {
            case 9:
                // Code 9 clears the avatar and cover images.
                avatarView.setImageUrl(null);
                coverView.setImageURI("");
                LogDelegate.debug("PostViewHolder", "notify clear cache! mLabelId = " + labelId);
                break;

            case 4:
                bindAvatar();
                break;

            // Code 8 shows the follow button. Code 7 hides it unless a follow animation is
            // running, so that animation is not cut off.
            case 8:
                followButton.setVisibility(View.VISIBLE);
                followButton.setFollowStateAndStopAnimation(data.getFollowType());
                break;

            case 7:
                if (!followButton.isAnimating()) {
                    followButton.setVisibility(View.GONE);
                    followButton.setFollowStateAndStopAnimation(data.getFollowType());
                }
                break;

            // Code 0 refreshes the like, save and share counts together; codes 2, 1 and 3 refresh
            // each of them alone.
            case 0:
                likeView.bindItemDefault(data);
                saveText.setText(CountFormatter.formatCount(item.saveCount, RoundingMode.HALF_UP));
                shareText.setText(CountFormatter.formatCount(item.share_count, RoundingMode.HALF_UP));
                break;

            // Code 5 reloads the cover with the same narrow-video layering as bind, but without
            // resizing. The centered cover gets only the full-size URL.
            case 5:
                if (isNarrowVideo()) {
                    final String coverUrl = ImageUrlUtils.resizeUrlToWidth(data.resizeCoverUrl, 160);
                    coverView.setUriWithBlur(coverUrl, 20);
                    centerCoverView.setImageURI(data.resizeCoverUrl);
                    coverView.setColorFilter(0x0D000000);
                } else {
                    coverView.setImageURI(data.resizeCoverUrl);
                    coverView.setColorFilter(0);
                }
                break;

            case 2:
                likeView.bindItemDefault(data);
                break;

            case 1:
                shareText.setText(CountFormatter.formatCount(item.share_count, RoundingMode.HALF_UP));
                break;

            case 3:
                saveText.setText(CountFormatter.formatCount(item.saveCount, RoundingMode.HALF_UP));
                break;

            default:
                break;
            }
        }
    }

    @Override
    public final boolean isOnTop() {
        // The card counts as on top when its top spacer view passes the visibility check.
        return ViewVisibilityUtils.isViewVisible(itemView.findViewById(R.id.space_top), 100, 1);
    }

    private boolean isCompactMode() {
        // Tab 2 uses the compact like view in both bindItem and refreshIcon.
        return sourceType == 2;
    }
}
