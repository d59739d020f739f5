/*
 * Drives the info overlay on the picture detail screen. It creates the view holder lazily from the
 * activity's intercept frame and sends numbered update flags to that holder. Flag 0 rebinds
 * everything and loads the cover; flags 1–6 refresh one part each. Show binds the item, posts
 * cover inflation for a later pass, and starts the share panel. Destroy stops the panel, releases
 * the holder's image and drops the activity. After that, bindItem returns early.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.text.TextUtils;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.picture.PictureStat;
import com.eldatia.share.ui.detail.view.pictures.PictureDetailActivity;
import com.eldatia.share.ui.detail.view.pictures.helper.PictureDetailBase;
import com.eldatia.share.ui.user.profile.fans.FollowButton;
import com.eldatia.share.utils.storage.CountFormatter;
import com.eldatia.share.viewer.ViewData;

import java.math.RoundingMode;

import sg.bigo.common.ThreadUtils;

final public class PictureDetailController {
    /**
     * Created on first use by ensureInfoHolder. It stays null until an update, a show or a follow
     * call reaches it.
     */
    PictureInfoViewHolder infoHolder;

    private PictureDetailActivity activity;
    private PictureDetailBase whatsappPanel;
    private ViewData viewData;

    public PictureDetailController(PictureDetailActivity activity, ViewData viewData) {
        this.activity = activity;
        this.viewData = viewData;
    }

    public void show(final VideoSimpleItem simpleItem, View.OnClickListener shareLis) {
        // Passing true keeps the label shown. bindItem passes false instead.
        updateField(true, simpleItem, 0);
        // Posting with a zero delay runs the cover inflation on a later pass of the message loop,
        // after the current binding is done.
        ThreadUtils.postDelayed(new ViewRefreshTask(this), 0);
        if (whatsappPanel == null) {
            whatsappPanel = new PictureDetailBase();
        }
        whatsappPanel.show(infoHolder.shareButton, R.drawable.icon_detail_whats_sel);
        infoHolder.setClickListener(shareLis);
    }

    /**
     * Each flag is applied in the order given, with the same value. An empty list does nothing.
     */
    public void updateFields(Object value, VideoSimpleItem videoSimpleItem, int... updateFlags) {
        for (int flag : updateFlags) {
            updateField(value, videoSimpleItem, flag);
        }
    }

    // flag selects which part of the info view is refreshed
    private void updateField(Object value, VideoSimpleItem videoSimpleItem, int flag) {
        // A null item returns before the holder is created, so nothing is inflated for it.
        if (videoSimpleItem == null) return;
        ensureInfoHolder();
        switch (flag) {
            case 0:
                loadCover(videoSimpleItem);
                boolean showLabel = true;
                // A non-Boolean value, such as null, leaves the label shown.
                if (value instanceof Boolean) {
                    showLabel = (boolean) value;
                }
                infoHolder.bindSimpleItem(videoSimpleItem, showLabel);
                break;
            case 1:
                infoHolder.shareCountText.setText(CountFormatter.formatCount(videoSimpleItem.share_count, RoundingMode.HALF_UP));
                break;
            case 2:
                infoHolder.likeView.updateCount(videoSimpleItem.post_id, videoSimpleItem.like_count);
                break;
            case 3:
                infoHolder.saveCountText.setText(CountFormatter.formatCount(videoSimpleItem.saveCount, RoundingMode.HALF_UP));
                break;
            case 4:
                infoHolder.avatarView.setImageUrl(videoSimpleItem.avatarUrl);
                break;
            case 5:
                loadCover(videoSimpleItem);
                break;
            case 6:
                // Any value that isn't a Boolean is ignored, so the like state stays unchanged.
                if (value instanceof Boolean) {
                    infoHolder.likeView.updateLikeState(videoSimpleItem.post_id, (boolean) value);
                }
                break;
        }
    }

    private void ensureInfoHolder() {
        if (infoHolder == null) {
            infoHolder = new PictureInfoViewHolder(activity.findViewById(R.id.intercept_frame));
            infoHolder.setViewData(viewData);
            infoHolder.setContext(activity);
        }
    }

    public void bindItem(VideoSimpleItem videoSimpleItem) {
        if (activity == null || activity.isFinishedOrFinishing()) {
            return;
        }
        updateField(false, videoSimpleItem, 0);
    }

    public void pause() {
        if (infoHolder != null) {
            infoHolder.likeView.resetAnimation();
        }
    }

    private void loadCover(VideoSimpleItem simpleItem) {
        String url;
        // The resized URL is used only when the full cover isn't already in the memory cache and a
        // resized URL exists. Otherwise the full cover URL is used, even when it is empty.
        if (!FrescoHelper.isInMemoryCache(simpleItem.cover_url) && !TextUtils.isEmpty(simpleItem.resizeCoverUrl)) {
            url = simpleItem.resizeCoverUrl;
            infoHolder.loadPicture(simpleItem.resizeCoverUrl);
        } else {
            url = simpleItem.cover_url;
            infoHolder.loadPicture(simpleItem.cover_url);
        }
        // The stat helper records the URL that was actually loaded. A null helper skips this step.
        PictureStat statHelper = activity.obtainPictureStatHelper();
        if (statHelper != null) {
            statHelper.setUrl(url);
        }
    }

    /**
     * The holder is released, which closes its image, but the reference to it is kept. Clearing
     * the activity makes bindItem return early afterwards.
     */
    public void destroy() {
        if (whatsappPanel != null) {
            whatsappPanel.stop();
        }
        if (infoHolder != null) {
            infoHolder.release();
            infoHolder.likeView.resetAnimation();
        }
        whatsappPanel = null;
        activity = null;


    }

    public void hideButton() {
        if (infoHolder != null) {
            infoHolder.followButton.cancelAnimation();
        }
    }

    /**
     * Returns whether there was an overlay to dismiss. With no holder it reports false and the
     * caller handles the action.
     */
    public boolean dismissInfo() {
        if (infoHolder != null) {
            infoHolder.onPictureClicked();
            return true;
        }
        return false;
    }

    public boolean isWhatsappShown() {
        return whatsappPanel != null && whatsappPanel.isDelayElapsed();
    }


    public void updateFollowState(boolean hasFollow, byte userRelationState) {
        ensureInfoHolder();
        infoHolder.updateFollowButton(hasFollow, userRelationState);
    }

    /**
     * The follow animation plays only when hasFollow is true. It uses the next state that
     * FollowButton derives; otherwise nothing changes on screen.
     */
    public void updateRelation(boolean hasFollow, byte userRelationState) {
        ensureInfoHolder();
        userRelationState = FollowButton.nextRelationState(userRelationState, hasFollow);
        if (hasFollow) {
            infoHolder.followButton.playFollowAnimation(userRelationState);
        }
    }
}
