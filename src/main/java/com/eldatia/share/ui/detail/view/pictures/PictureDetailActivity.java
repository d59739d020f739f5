/*
 * Screen for a single picture post. handleIntent reads the list item, the post id, the push
 * message type and the picture's view data from the intent. onCreate then builds the stats, shows
 * the passed item at once through PictureDetailController and asks the presenter to load the full
 * post. The presenter answers through the PictureInfoView methods: a loaded post is copied into
 * simpleItem and rebound, and a load error of 19 closes the page. Clicks, follow and like changes
 * go through the presenter and come back as controller updates. pictureStat collects these events
 * and is reported once in onDestroy.
 */
package com.eldatia.share.ui.detail.view.pictures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.eldatia.share.R;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.picture.PictureStat;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.ui.detail.view.base.BaseDetailActivity;
import com.eldatia.share.ui.detail.view.base.LikeView;
import com.eldatia.share.ui.detail.view.pictures.info.DebugInfoPlane;
import com.eldatia.share.ui.detail.view.pictures.info.PictureDetailController;
import com.eldatia.share.ui.detail.view.pictures.info.PictureInfoView;
import com.eldatia.share.ui.detail.view.pictures.presenter.PictureDetailPresenter;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.viewer.ViewData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Detail page of a picture post (started by PictureDetailLauncher): the picture zoomed out of the
 * tapped list item, its poster, like, share and save buttons. The item passed in is shown at once;
 * the full post is then loaded by id.
 */
public class PictureDetailActivity extends BaseDetailActivity<PictureDetailPresenter>
        implements PictureInfoView, LikeView.LikeHost, View.OnClickListener {
    public static final String KEY_SIMPLE_VIDEO_ITEM = "key_simple_video_item";
    public static final String KEY_PICTURE_VIEWDATA = "key_picture_viewdata";
    public static final String KEY_MSG_TYPE = "key_msg_type";

    /**
     * Never null after handleIntent, which creates an empty item when the intent has none.
     */
    private VideoSimpleItem simpleItem;
    /**
     * Null until a load succeeds; initBaseData reports whether it has been set.
     */
    private VideoPost videoPost;
    private long postId;
    /**
     * -1 when the intent carries no message type.
     */
    private int msgType;
    /**
     * Only the first entry of the intent's list; null when the list is absent or empty.
     */
    private ViewData viewData;
    private PictureDetailController controller;
    /**
     * Created only when the debug preference is on, so every use checks it for null.
     */
    private DebugInfoPlane debugPlane;
    private PictureStat pictureStat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        // The stat is built from fields that handleIntent must already have set, since postId and
        // msgType are read here.
        pictureStat = new PictureStat();
        pictureStat.setPostId(postId);
        pictureStat.setFromList(mWhichTab);
        pictureStat.setEntrance(mEntranceType);
        pictureStat.setPushMsgType(msgType);
        pictureStat.setSeqId(mSeqId);
        controller = new PictureDetailController(this, viewData);
        // Shows the item from the intent before the full post arrives.
        controller.show(simpleItem, this);
        if (PrefsHolder.appStatusPrefs.debugPostDetail.get()) {
            debugPlane = new DebugInfoPlane(this, (FrameLayout) findViewById(R.id.intercept_frame));
        }
        // The answer comes back through handlePictureLoadSuccess or handlePictureLoadFailed.
        mPresenter.loadPost(postId);
        reportComeInVideoDetailPageStatAsync(postId, 0, null);
        onCreateEnd();
    }

    @Override
    protected PictureDetailPresenter createPresenter() {
        return new PictureDetailPresenter(this, this);
    }

    @Override
    protected void handleIntent(Bundle savedInstanceState) {
        super.handleIntent(savedInstanceState);
        Intent intent = getIntent();
        simpleItem = intent.getParcelableExtra(KEY_SIMPLE_VIDEO_ITEM);
        // An empty item keeps later field reads such as poster_uid from throwing.
        if (simpleItem == null) {
            simpleItem = new VideoSimpleItem();
        }
        // An explicit id extra wins over the item's own id. With item id 42 and no extra, postId
        // is 42. With an extra of 7, it is 7.
        postId = intent.getLongExtra(KEY_INIT_POST_ID, simpleItem.post_id);
        // Writing the id back keeps the item and the activity on the same post.
        simpleItem.post_id = postId;
        msgType = intent.getIntExtra(KEY_MSG_TYPE, -1);
        ArrayList<ViewData> viewDataList = intent.getParcelableArrayListExtra(KEY_PICTURE_VIEWDATA);
        viewData = viewDataList == null || viewDataList.isEmpty() ? null : viewDataList.get(0);
    }

    /** The info layer's buttons: like, follow the poster, share, more (the share panel) and save. */
    @Override
    public void onClick(View v) {
        if (mPresenter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_like:
            case R.id.tv_like:
                // The icon and the label of each button lead to the same presenter call.
                mPresenter.onSaveToggle(this, this);
                break;
            case R.id.bt_follow:
                // The poster's current followType is sent along with the poster's uid.
                mPresenter.changeRelation(simpleItem.poster_uid, (byte) simpleItem.followType);
                break;
            case R.id.btn_share:
            case R.id.tv_share:
                mPresenter.shareToWhatsapp(this, pictureStat);
                break;
            case R.id.btn_more:
                mPresenter.shareOther(this, pictureStat);
                break;
            case R.id.btn_save:
            case R.id.tv_save_count:
                mPresenter.shareAsLink(this, pictureStat);
                break;
        }
    }

    public PictureStat obtainPictureStatHelper() {
        return pictureStat;
    }

    @Override
    public VideoSimpleItem getSimpleItem() {
        return simpleItem;
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    public void handlePictureLoadSuccess(VideoPost post) {
        // A reply that arrives after the page starts closing, or a null post, is dropped.
        if (isFinishedOrFinishing() || post == null) {
            return;
        }
        videoPost = post;
        // The loaded post overwrites the intent's copy, so later reads of simpleItem see server
        // data.
        simpleItem.copyFromVideoPost(post);
        controller.bindItem(simpleItem);
        // The follow button is refreshed for the poster from the loaded post.
        mPresenter.requestFollowStates(Collections.singletonList(simpleItem.poster_uid));
        if (debugPlane != null) {
            debugPlane.updateDebugPlane();
        }
    }

    @Override
    public void handlePictureLoadFailed(int errCode) {
        if (isFinishedOrFinishing()) {
            return;
        }
        // 19: the post is gone (or the id was 0).
        if (errCode == 19) {
            // Any other code leaves the page showing the item from the intent.
            finish();
        }
    }

    @Override
    public void updateViewPartial(int updateFlags) {
        // Only the parts named in updateFlags are refreshed.
        controller.updateFields(null, simpleItem, updateFlags);
    }

    @Override
    public void updateFollowUI(byte relationState) {
        // 0 and 1 are following (1 both ways): the button shows only while not following.
        boolean following = relationState == 0 || relationState == 1;
        controller.updateFollowState(!following, relationState);
    }

    @Override
    public void relationChanged(boolean hasFollow, byte userRelationState) {
        controller.updateRelation(hasFollow, userRelationState);
    }

    /** A follow change of any user (broadcast); only the poster's matters here. */
    @Override
    public void handleFollowStateChanged(int uid, boolean hasFollow) {
        if (simpleItem != null && uid == simpleItem.poster_uid && controller != null) {
            // Maps to the states updateFollowUI uses. Following gives 0 and hides the button; not
            // following gives 2 and shows it.
            controller.updateFollowState(!hasFollow, hasFollow ? (byte) 0 : (byte) 2);
        }
    }

    @Override
    public boolean initBaseData() {
        // True only after handlePictureLoadSuccess has stored a post.
        return videoPost != null;
    }

    @Override
    public VideoPost getVideoPost() {
        return videoPost;
    }

    @Override
    public void onPublishLike(boolean enableTwilightMode) {
        // The four like callbacks all pass 6 as the flags and differ only in the like state. A big
        // like and a published like both pass true.
        controller.updateFields(true, simpleItem, 6);
    }

    @Override
    public void onDelLike() {
        controller.updateFields(false, simpleItem, 6);
    }

    @Override
    public void startBigLikeAnimation() {
        controller.updateFields(true, simpleItem, 6);
    }

    @Override
    public void startLikeAnimation(boolean like) {
        controller.updateFields(like, simpleItem, 6);
    }

    @Override
    public void setExitType(int exitType) {
        // pictureStat is null if this runs before onCreate builds it; the page-wide helper is
        // updated in either case.
        if (pictureStat != null) {
            pictureStat.setExit(exitType);
        }
        VideoDetailPageStatHelper.getInstance().setExitType(exitType);
    }

    @Override
    public long getPostId() {
        return postId;
    }

    @Override
    protected int obtainPostType() {
        // 1 is the video detail page; 2 the picture page.
        return 2;
    }

    @Override
    protected boolean isSlideSwitch() {
        // Always false: this page never switches posts by sliding.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first back closes the picture back into the list item; the second leaves.
        if (controller != null && controller.dismissInfo()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (pictureStat != null) {
            // The stat is reported once, here, after every event of the visit has been recorded.
            pictureStat.report();
        }
        if (controller != null) {
            // Released before the base class tears down the activity.
            controller.destroy();
        }
        super.onDestroy();
    }
}
