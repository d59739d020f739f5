/*
 * Base for video detail screens. onCreate builds the presenter and reads the intent extras.
 * onCreateEnd posts the back-button and notch setup to the decor view and registers broadcast and
 * home-key receivers on a worker task; onDestroy removes them again. Post broadcasts arrive
 * through DetailBroadcastReceiver, and the handle methods pass them to the DetailPresenter when
 * one exists. Page-entry stats are sent from a network task and deduplicated per post through
 * mPrePostId, which onPause clears. finish resets the stat helper's exit type, may hand off to
 * MainActivity, and plays the exit animation.
 */
package com.eldatia.share.ui.detail.view.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.eldatia.share.R;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.service.ActivityLifecycleListener;
import com.eldatia.share.service.LikeActiveManager;
import com.eldatia.share.share.sharepanel.ShareHelper;
import com.eldatia.share.stat.VideoDetailStat;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.utils.HomeKeyEventReceiver;
import com.eldatia.share.utils.NotchScreenUtils;
import com.eldatia.share.utils.StatusBarUtils;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.DisplayUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public abstract class BaseDetailActivity<T extends DetailPresenter> extends AppBaseActivity<T> implements ActivityLifecycleListener {
    private static final String TAG = "BaseDetailActivity";
    /**
     * Intent extra keys; handleIntent reads several of them, with the defaults noted there.
     */
    public static final String ENTRANCE_TYPE = "entrance_type";
    public static final String ENTRANCE_CTYPE = "entrance_child_type";

    public static final String KEY_FROM_WHICH_TAB = "key_from_which_tab";
    public static final String KEY_INIT_POST_ID = "key_init_post_id";
    public static final String KEY_FROM_INDEX = "key_from_index";
    public static final String KEY_FROM_POSITION = "key_from_position";
    public static final String KEY_POSITION_IN_LIST = "key_position_in_list";
    public static final String KEY_PULLER_TYPE = "key_puller_type";
    public static final String KEY_PARENT_PAGE = "key_parent_page";
    public static final String KEY_SAVE_POST_ID = "key_save_post_id";
    public static final String KEY_COUNTRY = "key_country";
    public static final String KEY_OPEN_WITH = "open_with";
    public static final String KEY_LABEL_ID = "key_label_id";
    public static final String KEY_COMMENT_ID = "entrance_comment_id";
    public static final String KEY_PUSH_SEQ_ID = "push_seq_id";

    protected int mWhichTab = 0;
    protected int mEntranceType;
    protected int mFromIndex;
    protected String mFromPosition;
    protected int mPositionInList;
    protected String mCountry;
    protected String mLabelId;
    protected long mSeqId;
    //侧滑进入的相关字段
    protected int mSlidePos;
    protected String mSlideType;
    protected String mDeepLinkSource;
    /**
     * Post id last reported by reportComeInVideoDetailPageStat; 0 means nothing has been reported
     * since the last onPause.
     */
    private long mPrePostId;


    /**
     * Each receiver and handler keeps a reference to this activity. They are registered from
     * RegisterReceiversTask and released in onDestroy.
     */
    private HomeKeyEventReceiver mHomeKeyEventReceiver = new HomeKeyEventReceiver();
    private HomeKeyEventReceiver.OnHomeClickListener mOnHomeEventListener = new HomeKeyPressHandler(this);
    private BroadcastReceiver mReceiver = new DetailBroadcastReceiver(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        markStart();
        super.onCreate(savedInstanceState);
        FrescoBootstrap.ensureInitialized();
        // Removes the window background drawable, and FLAG_FULLSCREEN hides the status bar for
        // this window.
        getWindow().setBackgroundDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Paired with removeListener in onDestroy; this activity is registered as the
        // ActivityLifecycleListener.
        LikeActiveManager.getInstance().addListener(this);
        // Fixed slide values passed to comeInVideoDetailPage with every report.
        mSlidePos = 1;
        mSlideType = "2";
        // The presenter exists before handleIntent runs, so subclass overrides of handleIntent can
        // already use mPresenter.
        mPresenter = createPresenter();
        handleIntent(savedInstanceState);
    }

    protected abstract T createPresenter();

    private void registerCommonReceiver() {
        // Registration runs on a WORK thread, so it can still be pending when onDestroy
        // unregisters; RegisterReceiversTask skips it once the activity is finishing.
        TaskScheduler.getInstance().execute(TaskType.WORK, new RegisterReceiversTask(this));
    }

    /**
     * Register broadcast receivers for post changes.
     */
    final void registerPostReceiverSafely() {
        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED");
        intent_filter.addAction("com.eldatia.share.action.NOTIFY_ADD_FOLLOW");
        intent_filter.addAction("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW");
        intent_filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED");
        intent_filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE");
        intent_filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED");
        // Failures are only printed, so a registration problem never breaks the page.
        try {
            BroadcastUtils.registerReceiverOnce(mReceiver, intent_filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterPostReceiverSafely() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens when the asynchronous registration had not run yet.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register home key press event listener
     */
    final void registerHomeKeyListener(){
        mHomeKeyEventReceiver.register(this, mOnHomeEventListener);
    }

    private void unregisterHomeKeyListener(){
        mHomeKeyEventReceiver.unregister();
    }

    /**
     * Defers the back-button views until the decor view runs the posted task, starts receiver
     * registration off the main thread, then calls markEnd, the counterpart of markStart in
     * onCreate.
     */
    protected void onCreateEnd() {
        //  Lazy load some resources
        lazyLoadAfterDrawed();
        registerCommonReceiver();
        markEnd();
    }


    /**
     *  delay load back btn resource
     */
    private void lazyLoadAfterDrawed() {
        final View view = getWindow().getDecorView();
        // Post type 2 waits 100 ms; every other type runs as soon as the decor view's queue
        // reaches the task.
        int delayMillis = obtainPostType() == 2 ? 100 : 0;
        view.postDelayed(new LazyLoadTask(this),delayMillis);
    }


    /**
     * Runs from LazyLoadTask and must run at most once: the vs_back ViewStub can be inflated only
     * once, so a second call would fail in initBackViews.
     */
    @CallSuper
    protected void lazyLoadInMainThread() {
        //刘海屏,增加沉浸式主题适配
        if (NotchScreenUtils.hasNotch(this)) {
            StatusBarUtils.exitFullScreen(getWindow());
            StatusBarUtils.keepImmersive(getWindow());
            StatusBarUtils.enableFullScreen(getWindow());
            StatusBarUtils.setStatusBarMode(getWindow(),false);
        }
        initBackViews();
    }

    private void initBackViews() {
        FrameLayout interceptFrame = (FrameLayout) findViewById(R.id.intercept_frame);
        // ViewStub.inflate swaps the stub for the back-button layout. The casts assume the
        // activity layout holds intercept_frame containing vs_back.
        View backView = ((ViewStub) interceptFrame.findViewById(R.id.vs_back)).inflate();
        backView.setOnClickListener(new BackClickListener(this));
        if (NotchScreenUtils.hasNotch(this)) {
            int statusBarHeight = DisplayUtils.getWindowStatusBarHeight(getWindow());
            FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) backView.getLayoutParams();
            // Pushes the button below the status bar on notched screens; for example, a 20 px
            // margin with an 80 px status bar becomes 100 px.
            topLayoutParams.topMargin = statusBarHeight + topLayoutParams.topMargin;
            backView.setLayoutParams(topLayoutParams);
        }
    }

    /**
     * Subclass hook called from both the back button and onBackPressed; it does nothing here.
     */
    protected void onPageBack() {
        // do nothing
    }

    /**
     * Back-button action; finishing by default goes through the overridden finish below.
     */
    protected void onBackBtnClicked(){
        finish();
    }

    /**
     * Undoes everything RegisterReceiversTask sets up, in the same three parts.
     */
    private void unregisterCommonReceiver() {
        unregisterPostReceiverSafely();
        unregisterHomeKeyListener();
        unregisterOtherReceiver();
    }

    /**
     * Hooks for subclass receivers, called with the common ones on the worker thread and again
     * from onDestroy.
     */
    protected void registerOtherReceiver(){};
    protected void unregisterOtherReceiver(){};

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the last reported id lets the same post be reported again when the page comes
        // back.
        mPrePostId = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LikeActiveManager.getInstance().removeListener(this);
        unregisterCommonReceiver();
    }

    @Override
    public void onBackPressed() {
        // The super call comes first, so the exit type and onPageBack follow it; BackClickListener
        // instead calls them before onBackBtnClicked.
        super.onBackPressed();
        setExitType(1);
        onPageBack();
    }

    public abstract void setExitType(int exitType);

    @CallSuper
    protected void handleIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras fall back to -1 for entrance type, list position and index, 0 for the tab
        // and the push sequence id, and null for the strings.
        mEntranceType = intent.getIntExtra(ENTRANCE_TYPE, -1);
        mWhichTab = intent.getIntExtra(KEY_FROM_WHICH_TAB, 0);
        mFromPosition = intent.getStringExtra(KEY_FROM_POSITION);
        mPositionInList = intent.getIntExtra(KEY_POSITION_IN_LIST, -1);
        mFromIndex = intent.getIntExtra(KEY_FROM_INDEX, -1);
        mCountry = intent.getStringExtra(KEY_COUNTRY);
        mDeepLinkSource = intent.getStringExtra("source");
        mLabelId = intent.getStringExtra(KEY_LABEL_ID);
        mSeqId = intent.getLongExtra(KEY_PUSH_SEQ_ID,0);
    }

    @Override
    public void finish() {
        // Entrance type 21 is the case the code treats as a deep link: it clears the intent's
        // from_deeplink flag and passes 1 to checkIfNeedLaunchMain, while other types pass 0.
        final boolean fromDeeplink = 21 == mEntranceType;
        if (fromDeeplink && getIntent() != null) {
            getIntent().putExtra("from_deeplink", false);
        }
        MainActivity.checkIfNeedLaunchMain(this, null, false, fromDeeplink ? 1 : 0);
        // Resets the shared stat exit type to STATE_INIT as the page closes.
        VideoDetailPageStatHelper.getInstance().setExitType(VideoDetailStat.STATE_INIT);
        super.finish();
        // Runs after super.finish so the exit uses keep for the entering screen and
        // video_detail_out for this one.
        overridePendingTransition(R.anim.keep, R.anim.video_detail_out);
    }

    public abstract long getPostId();

    protected abstract int obtainPostType();

    protected abstract boolean isSlideSwitch();

    protected void reportComeInVideoDetailPageStatAsync(long postId,int actionValue,String extra) {
        // Hands the report to a NETWORK task, so the duplicate check runs there and not on the
        // caller's thread.
        TaskScheduler.getInstance().execute(TaskType.NETWORK,new ReportStatTask(this,postId,actionValue,extra));
    }

    final void reportComeInVideoDetailPageStat(long postId,int actionValue,String extra){
        // Only a change of post id is reported: reporting post 42 twice in a row sends one event
        // until onPause resets mPrePostId. A postId of 0 matches the reset value and is never
        // reported.
        if (postId != mPrePostId) {
            mPrePostId = postId;
            VideoDetailPageStatHelper.getInstance()
                    .comeInVideoDetailPage(postId, actionValue, mFromPosition, mPositionInList,
                            mFromIndex, VideoDetailPageStatHelper.resolvePageSource(mWhichTab, mEntranceType,mLabelId),
                            extra, isSlideSwitch(), mSlidePos, mSlideType, obtainPostType());
            VideoDetailPageStatHelper.getInstance().markInVideoDetail(postId);
        }
    }


    @Override
    public void onBeforeEnterFromBackground(Activity activity) {

    }

    @Override
    public void onEnterFromBackground(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }

    protected void handleVideoDelete(final long videoPostIdToDel){
        // Closes the page when the deleted post is the one it shows.
        if (getPostId() == videoPostIdToDel){
            finish();
        }
    }

    /**
     * Each of these handlers forwards to the presenter and does nothing while mPresenter is null.
     */
    protected void handleSaveCountChanged(long postId) {
        if (mPresenter != null) {
            ((DetailPresenter) mPresenter).onSaveCountChanged(postId);
        }
    }

    protected void handleShareCountChanged(long postId, int shareCount) {
        if (mPresenter != null) {
            ((DetailPresenter) mPresenter).onShareCountChanged(postId, shareCount);
        }
    }

    protected void handleLikeCountChanged(long postId, long likeCount) {
        if (mPresenter != null) {
            ((DetailPresenter) mPresenter).onLikeCountChanged(postId, likeCount);
        }
    }

    protected void handleFollowStateChanged(int uid, boolean follow){
        if (mPresenter != null){
            ((DetailPresenter) mPresenter).onFollowStateChanged(uid, follow);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareHelper receives every result whatever the request code; any filtering is up to it.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
