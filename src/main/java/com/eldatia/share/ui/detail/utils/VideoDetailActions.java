/*
 * Holds and fills the action and info views of one full-screen video detail page. The constructor
 * finds the follow, share, like, save, more, avatar, name and description views under the given
 * root. It routes every click on them to this object, which forwards the click to the listener set
 * by setClickListener. bind and bindSimpleItem copy a DetailData into those views. setContext
 * supplies the context used to linkify descriptions, and release drops both the listener and that
 * context.
 */
package com.eldatia.share.ui.detail.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoDetailDataSource.DetailData;
import com.eldatia.share.ui.user.OfficialUidHelper;
import com.eldatia.share.ui.user.profile.fans.FollowButton;
import com.eldatia.share.ui.views.HWSafeTextView;
import com.eldatia.share.ui.views.IconYYAvatar;
import com.eldatia.share.ui.views.LinkMovementMethodWrapper;
import com.eldatia.share.ui.views.likeview.PostDetailLikeView;
import com.eldatia.share.utils.AtTextUtils;
import com.eldatia.share.utils.storage.CountFormatter;
import com.eldatia.share.utils.storage.UserSession;

import java.math.RoundingMode;

public class VideoDetailActions implements OnClickListener {
    private OnClickListener clickListener;
    private Context context;
    public FollowButton followButton;
    public ImageView moreButton;
    public View rootView;
    public ImageView saveButton;
    public TextView descText;
    public HWSafeTextView saveCountText;
    public ImageView shareButton;
    public HWSafeTextView shareCountText;
    public View videoInfoView;
    public IconYYAvatar avatarView;
    public TextView userNameText;
    public PostDetailLikeView likeView;


    /**
     * Most views are found below video_info and its bottom_layout and video_info_container
     * children, so the layout must contain those ids or the chained lookups fail with a
     * NullPointerException.
     */
    public VideoDetailActions(View view) {
        this.rootView = view;
        this.followButton = view.findViewById(R.id.bt_follow);
        this.videoInfoView = view.findViewById(R.id.video_info);
        this.moreButton = this.videoInfoView.findViewById(R.id.btn_more);
        LinearLayout linearLayout = this.videoInfoView.findViewById(R.id.bottom_layout);
        this.shareButton = linearLayout.findViewById(R.id.btn_share);
        this.shareCountText = linearLayout.findViewById(R.id.tv_share);
        this.likeView = linearLayout.findViewById(R.id.view_like);
        this.saveButton = linearLayout.findViewById(R.id.btn_save);
        this.saveCountText = linearLayout.findViewById(R.id.tv_save_count);
        View infoContainer = this.videoInfoView.findViewById(R.id.video_info_container);
        this.userNameText = infoContainer.findViewById(R.id.tx_userName);
        this.descText = infoContainer.findViewById(R.id.tx_desc_topic);
        this.avatarView = infoContainer.findViewById(R.id.iv_avatar);
        // Long names stay on one line and are cut with an ellipsis at the end.
        this.userNameText.setSingleLine(true);
        this.userNameText.setEllipsize(TruncateAt.END);
        // The wrapper movement method makes link spans in the description clickable, and a
        // highlight colour of 0 (transparent) leaves a tapped link without a visible highlight.
        this.descText.setMovementMethod(new LinkMovementMethodWrapper());
        this.descText.setHighlightColor(0);
        this.userNameText.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.saveCountText.setOnClickListener(this);
        this.shareCountText.setOnClickListener(this);
        // The like view's icon and count are separate click targets, and both are forwarded like
        // the rest.
        this.likeView.iconView.setOnClickListener(this);
        this.likeView.countView.setOnClickListener(this);
        this.followButton.setOnClickListener(this);

    }

    /**
     * Overwrites the avatar, counts, name, description and share button from the data, so a reused
     * holder shows nothing from an earlier video. The share button's scale, alpha and visibility
     * are reset as well.
     */
    public final void bind(DetailData detailData, boolean hasFollow) {
        boolean showFollow = true;
        this.avatarView.setImageUrl(detailData.avatarUrl);
        OfficialUidHelper.updateAddIcon(detailData.postUid, this.avatarView);
        this.likeView.bindCount(detailData.postId, detailData.likeCount);
        // Share and save counts are formatted by CountFormatter with half-up rounding.
        this.shareCountText.setText(CountFormatter.formatCount(detailData.shareCount, RoundingMode.HALF_UP));
        this.saveCountText.setText(CountFormatter.formatCount(detailData.saveCount, RoundingMode.HALF_UP));
        // An empty nickname hides the name view instead of showing blank text.
        if (TextUtils.isEmpty(detailData.nickName)) {
            this.userNameText.setText(null);
            this.userNameText.setVisibility(View.GONE);
        } else {
            this.userNameText.setText(detailData.nickName);
            this.userNameText.setVisibility(View.VISIBLE);
        }
        bindDescription(detailData.msgText);
        this.shareButton.setImageResource(R.drawable.icon_detail_whats_nor);
        this.shareButton.setScaleX(1.0f);
        this.shareButton.setScaleY(1.0f);
        this.shareButton.setAlpha(1.0f);
        this.shareButton.setVisibility(View.VISIBLE);
        // The follow button is only updated for another user's post and only when the caller asks
        // for it. A followType of 0 or 1 hides it; any other value, for example 2, shows it with
        // that state. Otherwise the button keeps its earlier state.
        if (detailData.postUid != UserSession.getUid() && hasFollow) {
            byte followType = detailData.followType;
            if (followType == 1 || followType == 0) {
                showFollow = false;
            }
            updateFollowButton(showFollow, followType);
        }
    }

    /**
     * The whole update is skipped while the button is animating, so a rebind does not cut off a
     * running follow animation.
     */
    public final void updateFollowButton(boolean visible, byte followType) {
        if (!this.followButton.isAnimating()) {
            this.followButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            this.followButton.setFollowStateOptionalBackground(Byte.valueOf(followType), false);
        }
    }

    /**
     * A null item is ignored. Otherwise the item is converted to DetailData and bound like a full
     * detail.
     */
    public final void bindSimpleItem(VideoSimpleItem videoSimpleItem, boolean hasFollow) {
        if (videoSimpleItem != null) {
            bind(DetailData.videoSimplePost2Detail(videoSimpleItem), hasFollow);
        }
    }

    /**
     * Empty or null text hides the view and clears its text.
     */
    public final void bindDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            this.descText.setVisibility(View.GONE);
            this.descText.setText(null);
            return;
        }
        this.descText.setVisibility(View.VISIBLE);
        // Platform line separators become spaces so the description reads as one line; for example
        // "a", a newline, "b" becomes "a b" where the separator is a newline.
        if (description == null) {
            description = "";
        } else if (!TextUtils.isEmpty(description)) {
            description = description.replaceAll(System.getProperty("line.separator"), " ");
        }
        // URLs become link spans with an icon and a fixed colour, and then at-mentions become
        // tags. linkifyUrls gets the context from setContext, while toAtTagString uses the view's
        // own context.
        Context context = this.descText.getContext();
        if (!TextUtils.isEmpty(description)) {
            SpannableString atTagString = AtTextUtils.toAtTagString(context, AtTextUtils.linkifyUrls(this.context, description, R.drawable.icon_detail_link, Color.parseColor("#B0CFFA")));
            // The scroll resets to the top so new text does not appear at an old offset.
            this.descText.setScrollY(0);
            this.descText.setText(atTagString);
        }
    }

    /**
     * Every view wired in the constructor reports to this listener through onClick.
     */
    public final void setClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * Clears the listener and the context so this object holds no reference to them afterwards.
     * Clicks after release are ignored by onClick.
     */
    public void release() {
        this.clickListener = null;
        this.context = null;
    }

    /**
     * Shared handler for all wired views; the listener tells them apart by the View it receives.
     */
    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }
}
