/*
 * Hosts a vertical pager of full-screen videos driven by a VideoDataCursor over a
 * VideoDetailDataSource. handleIntent resolves the data source and the starting post, either by
 * the intent's KEY_FROM id or rebuilt from saved state, and finishes the activity when no usable
 * position results. Before the pager creates any pages, preStart builds and plays a view for the
 * current post, and the adapter later takes that view over as the centre page. Swipes reach
 * VideoPageChangeListener, which moves the cursor and marks the adapter; the next finishUpdate
 * then picks the new centre view, swaps playback through the presenter and requests data for newly
 * created pages. One VideoPlayer is shared by all page views, and the lifecycle callbacks pause,
 * resume, report and release it.
 */
package com.eldatia.share.ui.detail.view.videos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.eldatia.share.R;
import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.sdkvideoplayer.VideoPlayer;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.VideoDetailStat;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.playback.PreDownloadStatHelper;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.cursor.VideoDataCursor;
import com.eldatia.share.ui.detail.utils.PlayStatistics;
import com.eldatia.share.ui.detail.utils.VideoDetailViewHolder;
import com.eldatia.share.ui.detail.view.base.BaseDetailActivity;
import com.eldatia.share.ui.detail.view.videos.base.LoadingAnimHelper;
import com.eldatia.share.ui.detail.view.videos.base.DetailPlayerView;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailPresenterImp;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;
import com.eldatia.share.ui.detail.view.videos.utils.VideoPreDownloader;
import com.eldatia.share.ui.views.InterceptFrameLayout;
import com.eldatia.share.ui.views.VerticalViewPager;
import com.eldatia.share.utils.location.CountryLoader;
import com.eldatia.share.utils.storage.RuntimeFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.core.mvp.view.MvpView;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.extra.NetworkReceiver;

/**
 * 视频播放详情页
 */
public class VideoDetailActivity extends BaseDetailActivity<DetailView> implements MvpView {

    public static final String TAG = "VideoDetailActivity";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_VIDEO_URL = "key_video_url";

    /**
     * This is false after handleIntent and becomes true on the first page switch. isSlideSwitch
     * returns it, and it gates preloadCurrent in finishUpdate.
     */
    private boolean mIsSlideSwitch;
    private VideoPlayer mVideoPlayer;
    /**
     * The adapter and cursor are package-private so VideoPageChangeListener can reach them.
     */
    VideoPagerAdapter mAdapter;
    private VerticalViewPager mSlidePager;
    VideoDataCursor mCursor;
    @Nullable
    DetailPlayerView mCenterView;
    /**
     * The view built in preStart before the pager has pages. instantiateItem hands it over to
     * mCenterView for the current index and clears it, so it is used once.
     */
    private DetailPlayerView mPreLoadView;
    /**
     * The data last passed to play. While it is null, the next play is not treated as a switch.
     */
    private VideoDetailDataSource.DetailData mCurrentItem;
    private InterceptFrameLayout mFrameLayout;
    private LoadingAnimHelper mLoadingAnimHelper;
    private String mVideoUrl;
    /**
     * Both flags are set from TransferManager's network state in onResume. On a page switch, the
     * real-time value is copied into the coming value.
     */
    boolean mIsComingNetWorkAvailable;
    boolean mRealTimeNetworkOK;

    @Override
    protected void registerOtherReceiver()
    {
        super.registerOtherReceiver();
        // Removed again in unregisterOtherReceiver.
        NetworkReceiver.getInstance().addNetworkListener(mNetworkStateListener);

        // mCountry and mDeepLinkSource are inherited fields. Each is attached to the current play
        // id only when non-empty.
        if (!TextUtils.isEmpty(mCountry)) {
            VideoPlayerStatHelper.getInstance().setVideoPlayLoc(getPlayId(), mCountry);
        }
        if (!TextUtils.isEmpty(mDeepLinkSource)) {
            VideoPlayerStatHelper.getInstance().setActivityExtra(getPlayId(), mDeepLinkSource);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mVideoPlayer = new VideoPlayer();
        // The saved state and mVideoUrl go to PlayerController.stopIfNewPlay before any page view
        // binds the shared player.
        checkPlayStatus(savedInstanceState);
        // A null cursor means handleIntent found no usable data, so the layout, pager and
        // pre-downloader are all skipped.
        if (mCursor != null)
        {
            setContentView(R.layout.activity_video_detail_v2);
            mFrameLayout = (InterceptFrameLayout) findViewById(R.id.intercept_frame);
            mLoadingAnimHelper = new LoadingAnimHelper(mVideoPlayer, (ViewStub) mFrameLayout.findViewById(R.id.loading_stub));
            mSlidePager = (VerticalViewPager) mFrameLayout.findViewById(R.id.detail_slide);
            // Touches are intercepted from here until lazyLoadInMainThread turns the intercept
            // off.
            mFrameLayout.setIntercept(true);
            // when restoring, onRestoreInstanceState sets up the pager instead
            if (savedInstanceState == null)
            {
                // On recreation, onRestoreInstanceState makes these two calls instead, after the
                // base class has restored its state.
                initSlidePager();
                preStart();
            }
            VideoPreDownloader segmentHelper = new VideoPreDownloader(mCursor);
            // VideoPreDownloader is registered as a lifecycle observer, so it follows this
            // activity's lifecycle events.
            getLifecycle().addObserver(segmentHelper);
            onCreateEnd();
        }
    }

    @Override
    protected boolean isSlideSwitch()
    {
        return mIsSlideSwitch;
    }

    @Override
    public DetailView createPresenter()
    {
        return new DetailPresenterImp(this);
    }

    @Override
    protected void lazyLoadInMainThread()
    {
        super.lazyLoadInMainThread();
        // Releases the intercept set in onCreate, so the pager only receives touches after lazy
        // loading has run.
        mFrameLayout.setIntercept(false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        initSlidePager();
        preStart();
    }

    @Override
    protected int obtainPostType()
    {
        return 1;
    }

    private void checkPlayStatus(Bundle savedInstanceState) {
        PlayerController.getInstance().stopIfNewPlay(savedInstanceState, mVideoUrl);
    }

    @Override
    protected void handleIntent(Bundle savedInstanceState) {
        super.handleIntent(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            long pushSeqId = 0;
            // A non-zero saved post id overrides the intent's id, so a recreated page reopens on
            // the post last shown instead of the first one.
            long initPostId = intent.getLongExtra("key_init_post_id", 0);
            if (savedInstanceState != null) {
                long savePostId = savedInstanceState.getLong("key_save_post_id", 0);
                LogDelegate.info(TAG, "onCreate savePostId " + savePostId);
                if (savePostId != 0) {
                    initPostId = savePostId;
                }
            }

            // -1 means the intent carried no data-source id, and no lookup by id is attempted.
            int dataSourceId = intent.getIntExtra(KEY_FROM, -1);
            VideoDetailDataSource dataSource = null;
            if (dataSourceId != -1) {
                dataSource = VideoDetailDataSource.findInstance(dataSourceId);
            }
            // This fallback applies when lookup by id gave nothing but the saved state holds a
            // puller type. onSaveInstanceState writes that type only for single or temporary
            // sources.
            if (dataSource == null && savedInstanceState != null) {
                int type = savedInstanceState.getInt("key_puller_type", -1);
                if (type >= 0) {
                    // A restore is only attempted for legacy ids; any other id finishes the
                    // activity at once.
                    if (!VideoDetailDataSource.isLegacyId(dataSourceId)) {
                        Logger.info(TAG, "datasource id invalid, force finish");
                        finish();
                        return;
                    }
                    // getOrCreate yields a source for the id and type, and restoreState refills
                    // its contents from the bundle before the cursor wraps it.
                    dataSource = VideoDetailDataSource.getOrCreate(dataSourceId, type);
                    dataSource.restoreState(savedInstanceState);
                }
            }
            if (dataSource != null) {
                mCursor = new VideoDataCursor(dataSource);
                mCursor.setListener(mVideosChangeListener);
                // The listener is attached before moving, so changes caused while positioning
                // reach mVideosChangeListener.
                mCursor.moveToPost(initPostId);
            }
            // The activity finishes when there is no source, the source is empty, or the cursor
            // index is negative after moveToPost.
            if (mCursor == null || mCursor.isEmpty() || mCursor.getCurrentIndex() < 0) {
                Logger.info(TAG, "activity force finish");
                finish();
                return;
            }
            mFromIndex = intent.getIntExtra("key_from_index", -1);
            mCountry = intent.getStringExtra("key_country");
            mVideoUrl = intent.getStringExtra(KEY_VIDEO_URL);
            pushSeqId = intent.getLongExtra("push_seq_id", 0);
            // The push sequence id defaults to 0 when absent and is tied to PlayerController's
            // current play id.
            VideoPlayerStatHelper.getInstance().setSeqId(PlayerController.getInstance().getPlayId(), pushSeqId);
        }
        // Reset on every handleIntent, so the opening playback is never counted as a slide.
        mIsSlideSwitch = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mCursor != null)
        {
            VideoDetailDataSource dataSource = mCursor.getDataSource();
            // Only single or temporary sources have their type and cursor state written. Other
            // sources are looked up again by the KEY_FROM id in handleIntent.
            if (dataSource.isSingleOrTemp())
            {
                outState.putInt("key_puller_type", dataSource.getSourceType());
                mCursor.saveState(outState);
            }
            long currentPostId = mCursor.getCurrentPostId();
            // The current post id is always saved and read back as "key_save_post_id" in
            // handleIntent.
            outState.putLong("key_save_post_id", currentPostId);
            LogDelegate.info(TAG, "onSaveInstanceState savePostId " + currentPostId);
        }
    }

    @Override
    public long getPostId()
    {
        // Prefers the centre view and falls back to the preload view, which is the only view
        // before the pager creates pages. Returns 0 when neither exists.
        DetailPlayerView detailView = mCenterView != null ? mCenterView : mPreLoadView;
        return detailView == null ? 0 : detailView.getVideoId();
    }

    public int getPosterUid()
    {
        // The current item's uid wins when non-zero. Otherwise the uid comes from whichever view
        // getPostId would use.
        if (mCurrentItem != null && mCurrentItem.postUid != 0) {
            return mCurrentItem.postUid;
        }
        DetailPlayerView detailView = mCenterView != null ? mCenterView : mPreLoadView;
        return detailView == null ? 0 : detailView.getPosterUid();
    }

    @Override
    protected void unregisterOtherReceiver() {
        super.unregisterOtherReceiver();
        NetworkReceiver.getInstance().removeListener(mNetworkStateListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCursor != null) {
            VideoDetailDataSource dataSource = mCursor.getDataSource();
            // The cursor is released first. Only single or temporary sources are then released by
            // id from VideoDetailDataSource; other sources are left in place.
            mCursor.release();
            if (dataSource.isSingleOrTemp()) {
                VideoDetailDataSource.release(dataSource.getSourceId());
            }
        }
        if (mAdapter != null) {
            // Each active page's player is released before its view holder is collected below.
            if (!mAdapter.activeViews.isEmpty()) {
                for (DetailPlayerView detailView : mAdapter.activeViews) {
                    detailView.releasePlayer();
                }
            }
            // After release, the view holders of the still-active pages are passed to the
            // presenter's showVideoList.
            if (mPresenter != null) {
                DetailView presenter = mPresenter;
                VideoPagerAdapter pagerAdapter = mAdapter;
                List<VideoDetailViewHolder> dataList = new ArrayList<>(3);
                for (DetailPlayerView detailView : pagerAdapter.activeViews) {
                    dataList.add(detailView.getViewHolder());
                }
                presenter.showVideoList(dataList);
            }
        }
        PreDownloadStatHelper.getInstance().clearAll();
        // Listeners on the shared player are cleared last, after every page view has released it.
        mVideoPlayer.clearPlayListeners();
        mVideoPlayer.clearStateListeners();
        CountryLoader.clearCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The override flag is false while paused and is set back to true in onResume.
        RuntimeFlags.setOverrideFlag(false);
        if (mVideoPlayer != null) {
            mVideoPlayer.suspend();
        }
        if (mCurrentItem != null && mCenterView != null) {
            // A leave-page stat is sent only when the centre view reports a position other than -1
            // and consumePendingSeek returns at least 0. For example, a pending value of -1 skips
            // the report here, whereas onPageSwitched maps -1 to 0 and still reports.
            int videoIndex = mCenterView.getCurrentPosition();
            int curr_pos = PlayerController.getInstance().consumePendingSeek();
            if (videoIndex != -1 && curr_pos >= 0) {
                VideoDetailPageStatHelper.getInstance().leaveVideoDetailPage(mCurrentItem.postId,
                        videoIndex, curr_pos, mSlidePos, mSlideType, mSeqId);
            }
        }
        VideoDetailPageStatHelper.getInstance().clearSessionProvider();
        // Saves the centre view's position and pauses it; resumePlaySeek restarts it in onResume.
        pausePlaySeek();
        mLoadingAnimHelper.stopLoadingAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RuntimeFlags.setOverrideFlag(true);
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
        // Both network flags take a snapshot of the same value on each resume.
        mIsComingNetWorkAvailable = TransferManager.getInstance().networkAvailable;
        mRealTimeNetworkOK = mIsComingNetWorkAvailable;
        resumePlaySeek();
        if (mCurrentItem != null)
        {
            // The entry stat is reported again on every resume for the item already showing, not
            // only when an item is first played.
            reportComeInVideoDetailPageStatAsync(mCurrentItem.postId, getPosterUid(), mCurrentItem.dispatchId);
        }
        ViewPageTrackStat.getInstance().markViewPage("dp01");
    }

    private void resumePlaySeek() {
        if (mCenterView != null) {
            mCenterView.startPlayback(mWhichTab);
        }
    }

    private void pausePlaySeek() {
        if (mCenterView != null) {
            mCenterView.saveAndPause();
        }
    }

    @Override
    public void setExitType(int exitType)
    {
        if (mCenterView != null)
            mCenterView.setPlayMode(exitType);
    }

    @Override
    public void onLinkdConnStat(int stat) {
        // Only a stat value of 2 is acted on; every other value is ignored.
        if (stat == 2) {
            if (mCursor != null) {
                VideoDetailDataSource.DetailData center = mCursor.current();
                VideoDetailDataSource.DetailData pre = mCursor.previous();
                VideoDetailDataSource.DetailData next = mCursor.next();
                // Ids are added in the order centre, previous, next, leaving out any null
                // neighbour, so the list holds between 0 and 3 ids.
                List<Long> postIds = new ArrayList<>(3);
                if (center != null) {
                    postIds.add(center.postId);
                }
                if (pre != null) {
                    postIds.add(pre.postId);
                }
                if (next != null) {
                    postIds.add(next.postId);
                }
                if (mPresenter != null) {
                    // 0 is passed as the destroyed-post id here, unlike finishUpdate, which passes
                    // the last destroyed page.
                    mPresenter.fetchVideos(postIds, 0, mWhichTab);
                }
            }
            if (mAdapter != null) {
                // After the refetch request, every active page's player is stopped.
                mAdapter.pauseAllViews();
            }
        }
    }

    /**
     * Registered in registerOtherReceiver and removed in unregisterOtherReceiver.
     */
    private sg.bigo.svcapi.NetworkStateListener mNetworkStateListener = new NetworkStateListener(this);

    /**
     * Static so VideoPageChangeListener can tag stats with the shared controller's current play
     * id.
     */
    static int getPlayId()
    {
        return PlayerController.getInstance().getPlayId();
    }

    private void preStart() {
        // The shared player is bound before any page view is created.
        mVideoPlayer.bindPlayer();
        VideoDetailViewHolder dataProvider = mPresenter.createDataProvider(this);
        mPreLoadView = mPresenter.createItemView(this, dataProvider, mVideoPlayer);
        mPreLoadView.setPresenter(mPresenter);
        VideoDetailDataSource.DetailData currentData = mCursor.current();
        // fromCache is true only for this first view; pages filled by the adapter pass false.
        handleVideoView(mPreLoadView, currentData, true);
        // With a null previous view, play treats this as a view change, fades out the loading
        // animation and swaps from null to the preload view.
        play(currentData, null, mPreLoadView);
        if (mCursor != null) {
            // More data is requested only after the first item has started.
            mCursor.checkLoadMore();
        }
    }

    private void play(VideoDetailDataSource.DetailData detailData, DetailPlayerView previousView, DetailPlayerView currentView) {
        if (mPresenter != null) {
            // The loading animation fades only when the playing view actually changes.
            if (previousView != currentView) {
                mLoadingAnimHelper.fadeOutLoading();
            }
            mPresenter.swapItems(previousView, currentView, mVideoPlayer);
        }
        if (detailData != null) {
            // isSwitch is false only for the first item played, because mCurrentItem is still null
            // until the next line.
            boolean isSwitch = mCurrentItem != null;
            mCurrentItem = detailData;
            reportComeInVideoDetailPageStatAsync(detailData.postId, detailData.postUid, detailData.dispatchId);
            // For items without a URL, playVideo is skipped; the item is still reported and
            // refreshed below. handleVideoView loads such items by post id instead.
            if (!TextUtils.isEmpty(detailData.videoUrl)) {
                currentView.playVideo(mWhichTab, isSwitch);
                // The loading animation appears only when the network is available and the shared
                // player has not loaded yet.
                if (TransferManager.getInstance().networkAvailable && !mVideoPlayer.isLoaded()) {
                    mLoadingAnimHelper.showLoading();
                    LogDelegate.info(TAG, "enter startVideoLoadingAnim");
                }
            }
            if (mPresenter != null) {
                // The view is refreshed with the presenter's stored video for the view's current
                // id.
                mPresenter.updateVideoItem(currentView, mPresenter.getVideoById(currentView.getVideoId()));
            }
        }
    }

    private void initSlidePager() {
        mAdapter = new VideoPagerAdapter();
        // The count is fixed from the cursor size here; any later size change must go through
        // updateCount to notify the pager.
        mAdapter.setCount(mCursor.size());
        mSlidePager.setAdapter(mAdapter);
        // Jumps without animation, so the pager position matches the cursor index.
        // VideoPageChangeListener depends on this match to compute the direction of a swipe.
        mSlidePager.setCurrentItem(mCursor.getCurrentIndex(), false);
        mSlidePager.setOnPageChangeListener(new VideoPageChangeListener(this));
    }

    final void stopAndPlay()
    {
        // Looks through the active pages for the one showing the cursor's current post. This runs
        // right after the cursor has moved but before finishUpdate changes mCenterView, so
        // mCenterView is still the old page. If a different page matches, the old page is paused
        // and the match is seeked to the old page's play position. For example, an old position of
        // 12000 becomes seekTo(12000) on the new page. If no page matches, or the match is already
        // the centre, nothing happens.
        DetailPlayerView destination = null;
        List<DetailPlayerView> activeViews = mAdapter.activeViews;
        long currentPostId = mCursor.getCurrentPostId();
        Iterator<DetailPlayerView> iterator = activeViews.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                destination = null;
                break;
            }
            DetailPlayerView detailView = iterator.next();
            if (detailView.getVideoId() == currentPostId)
            {
                destination = mCenterView != detailView ? detailView : null;
                break;
            }
        } while (true);

        if (destination != null)
        {
            PlayStatistics.instance.reset();
            int playPosition = mCenterView.getPlayPosition();
            mCenterView.pausePlayer();
            destination.seekTo(playPosition);
        }
    }

    /**
     * Pages are DetailPlayerView objects. Destroyed pages go into recycledViews and are reused
     * before new ones are created, while activeViews tracks the pages currently attached. postIds
     * and lastDestroyedPostId collect page changes between finishUpdate passes, and finishUpdate
     * reports them to the presenter.
     */
    final class VideoPagerAdapter extends PagerAdapter
    {
        LinkedList<DetailPlayerView> recycledViews = new LinkedList<>();
        List<DetailPlayerView> activeViews = new LinkedList<>();
        /**
         * Ids of pages instantiated since the last reporting finishUpdate. It is copied and
         * cleared there.
         */
        private List<Long> postIds = new ArrayList<>(3);
        /**
         * Id of the most recently destroyed page. It is reset to 0 after each report.
         */
        private Long lastDestroyedPostId = 0L;
        /**
         * Starts true, so the first finishUpdate after the initial pages are created runs the
         * centre selection.
         */
        private boolean pageChanged = true;
        private int count = 0;

        public final void setCount(int c) {
            count = c;
        }

        @MainThread
        public final boolean updateCount(int updateCount) {
            // Notifies only on an actual change and returns whether it did. For example,
            // updateCount(5) with count 5 returns false and notifies nothing.
            boolean shouldNotify = count != updateCount;
            if (shouldNotify) {
                count = updateCount;
                notifyDataSetChanged();
            }
            return shouldNotify;
        }

        @Override
        public final void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // finishUpdate follows every batch of instantiate and destroy calls, but the work
            // below runs only after onPageSwitched or the first batch.
            if (pageChanged) {
                LogDelegate.debug( "VPagerAdapter", "finishUpdate, mPageChanged = true");
                pageChanged = false;
                DetailPlayerView lastCenter = mCenterView;
                long currentPostId = mCursor.getCurrentPostId();
                Iterator<DetailPlayerView> iterator = activeViews.iterator();
                // If no active page shows the current post, mCenterView keeps its old value and no
                // playback swap happens.
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    DetailPlayerView detailView = iterator.next();
                    if (detailView.getVideoId() == currentPostId)
                    {
                        mCenterView = detailView;
                        break;
                    }
                } while (true);

                if (mPresenter != null) {
                    mPresenter.setItems(activeViews);
                }
                VideoDetailDataSource.DetailData currentData = mCursor.current();
                // On the first pass, instantiateItem has already made the preload view the centre,
                // so lastCenter equals mCenterView and the item is not played a second time.
                if (lastCenter != mCenterView) {
                    play(currentData, lastCenter, mCenterView);
                }
                if (currentData != null) {
                    // The presenter gets a copy because this.postIds is cleared right after the
                    // call.
                    List<Long> postIds = new ArrayList<>(this.postIds);
                    if (mPresenter != null) {
                        mPresenter.fetchVideos(postIds, lastDestroyedPostId, mWhichTab);
                    }
                    lastDestroyedPostId = 0L;
                    this.postIds.clear();
                    // preloadCurrent runs only once a real swipe has happened, never for the
                    // opening page.
                    if (mIsSlideSwitch) {
                        mCursor.preloadCurrent();
                    }
                }
                getComponent();
            } else {
                LogDelegate.debug( "VPagerAdapter", "page not changed");
            }
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            DetailPlayerView videoView = (DetailPlayerView) object;
            // The page is reset, detached and pooled, and its id is kept so the next finishUpdate
            // can report it.
            videoView.resetViews();
            container.removeView(videoView.getRootView());
            recycledViews.add(videoView);
            activeViews.remove(videoView);
            lastDestroyedPostId = videoView.getVideoId();
        }

        @Override
        public final int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            DetailPlayerView videoView;
            // The preload view is reused for the current index only once, because it is nulled
            // here.
            if (position == mCursor.getCurrentIndex() && mPreLoadView != null) {
                mCenterView = mPreLoadView;
                mPreLoadView = null;
                videoView = mCenterView;
            } else {
                // A pooled view is reused when available; otherwise a new view is created, bound
                // to the presenter and to the shared player.
                if (CollectionUtils.isCollectionEmpty(recycledViews)) {
                    VideoDetailViewHolder dataProvider = mPresenter.createDataProvider(VideoDetailActivity.this);
                    videoView = mPresenter.createItemView(VideoDetailActivity.this, dataProvider, mVideoPlayer);
                    videoView.setPresenter(mPresenter);
                } else
                    videoView = recycledViews.remove(0);

                // Pooled and new views are refilled with the item at this position, with fromCache
                // false.
                handleVideoView(videoView, mCursor.getItem(position), false);
            }
            // The id is recorded so the next reporting finishUpdate fetches data for this page.
            postIds.add(videoView.getVideoId());
            activeViews.add(videoView);
            container.addView(videoView.getRootView());
            return videoView;
        }

        @Override
        public final int getCount() {
            return count;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // A page matches a view when the view is that page's root view.
            return ((DetailPlayerView) object).getRootView() == view;
        }

        public final void onPageSwitched(int direct)
        {
            // Marks the next finishUpdate to pick the new centre page and report new pages.
            pageChanged = true;
            if (mCurrentItem != null)
            {
                long postId = mCurrentItem.postId;
                DetailPlayerView centerView = mCenterView;
                int videoIndex = centerView.getCurrentPosition();
                int curr_pos = PlayerController.getInstance().consumePendingSeek();
                // A pending seek of -1 is treated as 0, so the leave and slide stats are still
                // sent when there is no pending seek. This requires mCenterView to be non-null
                // whenever mCurrentItem is set.
                if (curr_pos == -1) curr_pos = 0;
                if (videoIndex != -1 && curr_pos >= 0)
                {
                    VideoDetailPageStatHelper videoDetailStatHelper = VideoDetailPageStatHelper.getInstance();
                    videoDetailStatHelper.setExitType(VideoDetailStat.STATE_ENDED);
                    videoDetailStatHelper.leaveVideoDetailPage(postId, videoIndex, curr_pos, mSlidePos, mSlideType, mSeqId);
                    // A positive direction reports 1 and any other direction reports 2.
                    videoDetailStatHelper.reportSlideVideoDetailPage(postId, (byte) (direct > 0 ? 1 : 2));
                }
            }
            mIsSlideSwitch = true;
            // The slide type is "1" for forward and "0" otherwise, and the slide position counts
            // switches made since the page opened.
            mSlideType = direct > 0 ? "1" : "0";
            ++mSlidePos;
        }

        final void pauseAllViews()
        {
            List<DetailPlayerView> views = activeViews;
            if (!CollectionUtils.isCollectionEmpty(views))
            {
                Iterator<DetailPlayerView> iterator = views.iterator();

                while (iterator.hasNext())
                {
                    DetailPlayerView detailView = iterator.next();
                    // Stops every attached page's player, not only the centre page.
                    detailView.stopPlayer();
                }
            }
        }
    }

    void handleVideoView(DetailPlayerView videoView, VideoDetailDataSource.DetailData item, boolean fromCache) {
        if (item != null) {
            // When the item has a URL, the view gets its id and uid and plays from the data.
            // Without a URL, it is loaded by post id with the item's check_status. A null item
            // leaves the view unchanged.
            if (!TextUtils.isEmpty(item.videoUrl)) {
                videoView.setVideoId(item.postId);
                videoView.setPosterUid(item.postUid);
                videoView.playDetailData(mWhichTab, item, fromCache);
            } else {
                videoView.playByPostId(mWhichTab, item.postId, item.check_status);
            }
        }
    }

    @Override
    public void onPageBack() {
        PlayerController.getInstance().clearListener();
    }

    @Override
    public void onBackground(Activity activity)
    {
        if (mCenterView != null)
            mCenterView.saveAndPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mPresenter != null)
        {
            // The presenter is released on every stop.
            mPresenter.release();
        }
    }

    /**
     * Attached to the cursor in handleIntent.
     */
    private VideoPuller.VideoItemListener<VideoDetailDataSource.DetailData> mVideosChangeListener = new VideoItemListener(this);
}
