/*
 * Binds one video post into a row. bind sizes the cover by the video's aspect ratio, fills the
 * poster, counters and follow button, posts the message for deferred truncation, and attaches the
 * inline comment list. setMessageText cuts a message longer than four lines to the longest prefix
 * that fits four lines with a clickable view-detail suffix. onClick opens the poster's profile,
 * follows, or opens the unfollow dialog, and reads the item stored by bind, so bind must run
 * first.
 */
package com.eldatia.share.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.eldatia.share.R;
import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.stat.ParamMap;
import com.eldatia.share.ui.detail.comment.view.CommentListView;
import com.eldatia.share.ui.detail.comment.view.OnCommentClickListener;
import com.eldatia.share.ui.user.profile.UnfollowDialog;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.ui.views.SimpleDraweeCompatView;
import com.eldatia.share.ui.views.SpanTouchListener;
import com.eldatia.share.utils.AtTextUtils;
import com.eldatia.share.utils.FormatUtils;
import com.eldatia.share.utils.ImageUrlUtils;
import com.eldatia.share.utils.PostNotifier;
import com.eldatia.share.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.util.List;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;

public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Cover size limits: landscape covers take a fixed height and portrait ones a fixed width, and
     * no cover side exceeds SQUARE_SIZE.
     */
    private static final int LANDSCAPE_HEIGHT = ScreenUtils.dpToPxDouble(140.5);
    private static final int PORTRAIT_WIDTH = ScreenUtils.dpToPx(155);
    private static final int SQUARE_SIZE = ScreenUtils.dpToPx(250);
    private final SimpleDraweeCompatView avatarView;
    /**
     * Supplies the context for opening profiles and the screen size used by trackExposure.
     */
    private final FollowAdapter adapter;
    private final SimpleDraweeCompatView coverView;
    /**
     * Created on the first bind and reused on later rebinds of this holder.
     */
    private CommentListView commentHelper;
    private final ViewGroup commentContainer;
    private OnCommentClickListener commentListener;
    private final TextView commentsView;
    private final View followRoot;
    private final TextView followView;
    private final TextView nameView;
    private final TextView postTimeView;
    private final TextView likesView;
    private final TextView privateView;
    private final TextView recommendView;
    private final TextView sharesView;
    private final View infoRoot;
    final TextView messageView;
    private final TextView playTimesView;
    /**
     * Set by bind and read by the click handlers.
     */
    private int position;
    private VideoSimpleItem item;

    /**
     * Registers this holder as the click listener of the row, avatar, name and follow root, so
     * onClick tells them apart by view id.
     */
    @SuppressLint("ClickableViewAccessibility")
    public VideoViewHolder(View view, FollowAdapter followAdapter) {
        super(view);
        this.avatarView = (SimpleDraweeCompatView) view.findViewById(R.id.iv_avatar);
        this.nameView = (TextView) view.findViewById(R.id.tv_poster_name);
        this.postTimeView = (TextView) view.findViewById(R.id.tv_post_time);
        this.recommendView = (TextView) view.findViewById(R.id.tv_recommend_flag);
        this.messageView = (TextView) view.findViewById(R.id.tv_post_message);
        this.coverView = (SimpleDraweeCompatView) view.findViewById(R.id.iv_cover);
        this.infoRoot = view.findViewById(R.id.info_root);
        this.playTimesView = (TextView) view.findViewById(R.id.tv_play_times);
        this.likesView = (TextView) view.findViewById(R.id.tv_likes);
        this.commentsView = (TextView) view.findViewById(R.id.tv_comments);
        this.sharesView = (TextView) view.findViewById(R.id.tv_shares);
        this.privateView = (TextView) view.findViewById(R.id.tv_private);
        this.followRoot = view.findViewById(R.id.follow_root);
        this.followView = (TextView) view.findViewById(R.id.tv_follow);
        this.commentContainer = (ViewGroup) view.findViewById(R.id.comment_container);
        this.adapter = followAdapter;
        view.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.nameView.setOnClickListener(this);
        this.followRoot.setOnClickListener(this);
        this.messageView.setOnTouchListener(new SpanTouchListener());
    }

    /**
     * Lays text out at the view's content width (measured width minus horizontal padding), so its
     * line count only matches the screen once the view has been measured.
     */
    private static StaticLayout buildLayout(CharSequence charSequence, TextView textView) {
        return new StaticLayout(charSequence, textView.getPaint(), (textView.getMeasuredWidth() - textView.getPaddingLeft()) - textView.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    /**
     * Static so the posted runnable can call it for a holder. Full text gets mention spans and
     * truncated text gets the read-more span; the suffix is '... ' plus the localized view-detail
     * string.
     */
    static void setMessageText(VideoViewHolder holder, String text, List atInfos) {
        Context context = holder.itemView.getContext();
        String viewDetail = holder.itemView.getResources().getString(R.string.community_video_msg_view_detail);
        TextView textView = holder.messageView;
        StaticLayout layout = buildLayout(text, textView);
        String shownText;
        // Messages of up to four lines are shown whole.
        if (layout.getLineCount() > 4) {
            // binary search between the ends of the third and fourth line for the longest
            // prefix that still fits into four lines together with the "view detail" suffix
            int low = layout.getLineEnd(2);
            int high = layout.getLineEnd(3);
            int mid = 0;
            int lastHigh = 0;
            int lastLow = 0;
            // The loop also ends when an iteration left both bounds unchanged, which stops the low
            // = mid step from looping, e.g. low 100 and high 101 give mid 100 each time.
            while (low <= high && (lastHigh != high || lastLow != low)) {
                mid = (low + high) / 2;
                String candidate = text.subSequence(0, mid) + "... " + viewDetail;
                // When the bounds meet, mid already equals them and is used without another layout
                // check.
                if (low == high) {
                    break;
                }
                // If the candidate overflows, mid and every length above it are dropped; otherwise
                // mid fits and becomes the new lower bound.
                if (buildLayout(candidate, textView).getLineCount() > 4) {
                    lastLow = low;
                    lastHigh = high;
                    high = mid - 1;
                    continue;
                }
                lastHigh = high;
                lastLow = low;
                low = mid;
            }
            CharSequence prefix = text.subSequence(0, mid);
            // E.g. an emoji stored as two chars starting at index mid-1 would keep only its first
            // half at length mid, so length mid-1 is used.
            char lastChar = prefix.charAt(prefix.length() - 1);
            // do not cut a surrogate pair in half
            shownText = text.subSequence(0, lastChar >= '\ud800' && lastChar <= '\udbff' ? mid - 1 : mid) + "... " + viewDetail;
        } else {
            shownText = text;
        }
        // Only untruncated text gets mention spans from atInfos, so mentions are not highlighted
        // in a shortened message.
        if (TextUtils.equals(shownText, text)) {
            if (TextUtils.isEmpty(text)) {
                holder.messageView.setText(text);
            } else {
                SpannableString spannableString = AtTextUtils.applyAtSpans(context, new SpannableString(text), atInfos, true,
                        context.getResources().getColor(R.color.sharemedia_text_highlight), false, PostNotifier.wrapCallback(null, 37));
                holder.messageView.setText(spannableString);
            }
        } else {
            SpannableString spannableString = new SpannableString(shownText);
            // The span covers just the trailing "view detail" text.
            int start = shownText.length() - viewDetail.length();
            // Normal and pressed text share one color; only the pressed background differs.
            spannableString.setSpan(new ReadMoreClickListener(holder, context.getResources().getColor(R.color.color676b95),
                    context.getResources().getColor(R.color.color676b95),
                    context.getResources().getColor(R.color.colorf2f2f2)), start, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageView.setText(spannableString);
        }
    }

    public final void bind(int position, VideoSimpleItem videoSimpleItem) {
        this.position = position;
        this.item = videoSimpleItem;
        int video_width = videoSimpleItem.getVideo_width();
        int video_height = videoSimpleItem.getVideo_height();
        // Missing dimensions fall back to 480x640, which takes the tall portrait branch: width
        // PORTRAIT_WIDTH and height four thirds of it.
        if (video_width == 0 || video_height == 0) {
            video_width = 480;
            video_height = 640;
        }
        // Without layout params the cover keeps the size and scale type of its previous bind.
        ViewGroup.LayoutParams layoutParams = this.coverView.getLayoutParams();
        if (layoutParams != null) {
            // Square videos fill a SQUARE_SIZE box, so FIT_XY stretches nothing.
            if (video_width == video_height) {
                layoutParams.width = SQUARE_SIZE;
                layoutParams.height = SQUARE_SIZE;
                this.coverView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            } else if (video_width > video_height) {
                // A ratio above 1.15 fixes the height and scales the width, e.g. 1920x1080 gives
                // about 250 dp, just under the cap.
                if (((float) video_width) / ((float) video_height) > 1.15f) {
                    layoutParams.height = LANDSCAPE_HEIGHT;
                    layoutParams.width = Math.min((video_width * LANDSCAPE_HEIGHT) / video_height, SQUARE_SIZE);
                } else {
                    // Near-square landscape fixes the width instead, and the height comes out
                    // below it.
                    layoutParams.width = SQUARE_SIZE;
                    layoutParams.height = Math.min((video_height * SQUARE_SIZE) / video_width, SQUARE_SIZE);
                }
                // Boxes that hit the cap keep the video's ratio by cropping, not stretching.
                this.coverView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                // E.g. 720x1280 gives a height of about 276 dp, which the cap cuts to SQUARE_SIZE.
                if (((float) video_height) / ((float) video_width) > 1.15f) {
                    layoutParams.width = PORTRAIT_WIDTH;
                    layoutParams.height = Math.min((video_height * PORTRAIT_WIDTH) / video_width, SQUARE_SIZE);
                } else {
                    layoutParams.height = SQUARE_SIZE;
                    layoutParams.width = Math.min((video_width * SQUARE_SIZE) / video_height, SQUARE_SIZE);
                }
                this.coverView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            this.coverView.setLayoutParams(layoutParams);
        }
        // The resized URL is stored on the item, so later readers of resizeCoverUrl see the URL
        // the cover loaded.
        videoSimpleItem.resizeCoverUrl = ImageUrlUtils.resizeUrl(videoSimpleItem.cover_url);
        this.coverView.setImageURI(videoSimpleItem.resizeCoverUrl);
        this.avatarView.setImageURI(videoSimpleItem.avatarUrl);
        this.nameView.setText(videoSimpleItem.name);
        // With a special check status the counters are hidden and left unchanged, and the private
        // label shows instead.
        boolean isSpecialStatus = VideoDetailDataSource.isSpecialStatus((byte) videoSimpleItem.checkStatus);
        this.infoRoot.setVisibility(isSpecialStatus ? View.GONE : View.VISIBLE);
        this.privateView.setVisibility(isSpecialStatus ? View.VISIBLE : View.GONE);
        if (!isSpecialStatus) {
            // Each counter shows only when positive; zero hides its view instead of showing 0.
            if (videoSimpleItem.play_count > 0) {
                this.playTimesView.setText(FormatUtils.formatCount(videoSimpleItem.play_count, RoundingMode.HALF_UP));
                this.playTimesView.setVisibility(View.VISIBLE);
            } else {
                this.playTimesView.setVisibility(View.GONE);
            }
            if (videoSimpleItem.like_count > 0) {
                this.likesView.setText(FormatUtils.formatCount(videoSimpleItem.like_count, RoundingMode.HALF_UP));
                this.likesView.setVisibility(View.VISIBLE);
            } else {
                this.likesView.setVisibility(View.GONE);
            }
            if (videoSimpleItem.comment_count > 0) {
                this.commentsView.setText(FormatUtils.formatCount(videoSimpleItem.comment_count, RoundingMode.HALF_UP));
                this.commentsView.setVisibility(View.VISIBLE);
            } else {
                this.commentsView.setVisibility(View.GONE);
            }
            if (videoSimpleItem.share_count > 0) {
                this.sharesView.setText(FormatUtils.formatCount(videoSimpleItem.share_count, RoundingMode.HALF_UP));
                this.sharesView.setVisibility(View.VISIBLE);
            } else {
                this.sharesView.setVisibility(View.GONE);
            }
        }
        // Recommended posts show the flag and follow button with the time blanked and padded.
        // Other posts use INVISIBLE, so the follow root still takes its layout space.
        if (1 == videoSimpleItem.isRecommendPost) {
            this.postTimeView.setText("");
            this.postTimeView.setPadding(this.itemView.getResources().getDimensionPixelSize(R.dimen.width_follow_btn_click_item), 0, 0, 0);
            this.recommendView.setVisibility(View.VISIBLE);
            this.followRoot.setVisibility(View.VISIBLE);
        } else {
            // The time is widened to long before multiplying by 1000 into milliseconds, so large
            // second values do not overflow int.
            this.postTimeView.setText(videoSimpleItem.needHideFollowPostTime ? "" : FormatUtils.formatRelativeTime(this.itemView.getContext(), ((long) videoSimpleItem.post_time) * 1000, true));
            this.postTimeView.setPadding(0, 0, 0, 0);
            this.recommendView.setVisibility(View.GONE);
            this.followRoot.setVisibility(View.INVISIBLE);
        }
        // Types 0 and 1 show an icon-only activated button; any other value shows the follow label
        // with an add icon.
        switch (videoSimpleItem.followType) {
            case 0:
                this.followRoot.setActivated(true);
                this.followView.setText("");
                this.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_followed, 0, 0, 0);
                this.followView.setTextColor(Color.parseColor("#DCDCDC"));
                break;
            case 1:
                this.followRoot.setActivated(true);
                this.followView.setText("");
                this.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow_each_other, 0, 0, 0);
                this.followView.setTextColor(Color.parseColor("#DCDCDC"));
                break;
            default:
                this.followRoot.setActivated(false);
                this.followView.setText(R.string.str_follow);
                this.followView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow_add, 0, 0, 0);
                this.followView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
        // An empty message hides the view and posts no layout work.
        if (!TextUtils.isEmpty(videoSimpleItem.msg_text)) {
            this.messageView.setVisibility(View.VISIBLE);
            this.messageView.post(new DescriptionRunnable(this, videoSimpleItem));
        } else {
            this.messageView.setVisibility(View.GONE);
        }
        ViewGroup container = this.commentContainer;
        VideoSimpleItem currentItem = this.item;
        if (this.commentHelper == null) {
            this.commentHelper = new CommentListView(container.getContext());
        }
        this.commentHelper.attach(container, currentItem);
        CommentListView commentListView = this.commentHelper;
        // The listener holds only the holder, so one instance serves every rebind.
        if (this.commentListener == null) {
            this.commentListener = new CommentClickListener(this);
        }
        commentListView.setClickListener(this.commentListener);
        commentListView.bindComments(this.item.comments);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Avatar and name open the poster's profile; any other registered view except the follow
        // root calls trackExposure.
        if (R.id.iv_avatar == id || R.id.tv_poster_name == id) {
            UserProfileActivity.startActivity(this.adapter.context, this.item.poster_uid, 19);
        } else if (R.id.follow_root != id) {
            trackExposure();
        } else if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToastResId(R.string.nonetwork, Toast.LENGTH_LONG);
        } else {
            // Types 0 and 1 open the unfollow dialog. Other types send a follow request, passing
            // the context only through a WeakReference so the pending request does not keep it
            // reachable.
            switch (this.item.followType) {
                case 0:
                    showUserInfoCard();
                    return;
                case 1:
                    showUserInfoCard();
                    return;
                case 2:
                    FollowUtils.followUser(this.item.poster_uid, new FollowResultCallback((byte) 0), (byte) 25, new WeakReference<Context>(this.itemView.getContext()));
                    return;
                default:
                    FollowUtils.followUser(this.item.poster_uid, new FollowResultCallback((byte) 0), (byte) 25, new WeakReference<Context>(this.itemView.getContext()));
                    return;
            }
        }
    }

    final void trackExposure() {
        // Skipped until the adapter has a positive screen size, which also keeps the divisions
        // below from dividing by zero.
        if (this.adapter.screenWidth > 0 && this.adapter.screenHeight > 0) {
            int[] location = {-1, -1};
            this.itemView.getLocationOnScreen(location);
            // Position as a percentage of the screen, e.g. x 540 on a 1080 px wide screen gives
            // 50.
            new StringBuilder().append(((location[0] * 100) / this.adapter.screenWidth)).append(",").append(((location[1] * 100) / this.adapter.screenHeight));
        }
    }

    private void showUserInfoCard() {
        // The dialog gets only the uid, name and avatar copied from the bound item.
        UserInfoStruct userInfoStruct = new UserInfoStruct();
        userInfoStruct.uid = this.item.poster_uid;
        userInfoStruct.name = this.item.name;
        userInfoStruct.headUrl = this.item.avatarUrl;
        UnfollowDialog.create(this.itemView.getContext(), userInfoStruct, new UserAvatarClickListener(this, userInfoStruct));
    }

    private static final class FollowResultCallback implements CommonAckListener {
        private FollowResultCallback() {
        }

        /**
         * The byte is ignored; this only delegates to the private constructor.
         */
        FollowResultCallback(byte b) {
            this();
        }

        @Override // com.eldatia.share.proto.CommonAckListener, android.os.IInterface
        public final IBinder asBinder() {
            return null;
        }

        @Override // com.eldatia.share.proto.CommonAckListener
        public final void onAck(int resultCode) throws RemoteException {
            if (resultCode == 0) {
                new ParamMap().put("type", "0");
            }
        }
    }
}
