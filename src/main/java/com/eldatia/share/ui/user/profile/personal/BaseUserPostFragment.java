/*
 * Base for one user's post-list tab, which shows posts from a puller in a RecyclerView with
 * pull-to-refresh, an empty view and stat reporting. onCreate reads the uid and tab, then
 * initDataSource builds a data source and calls the subclass hook initPuller, which must assign
 * mVideoPuller. Refreshes call mVideoPuller.pull with this fragment as the pull listener, and
 * onVideoPullSuccess or onVideoPullFailure then update the spinner, the empty view and the tip.
 * Bus events registered in onYYCreate patch the puller's list in place, and onDestroy detaches
 * from and releases the puller, the data source and the bus.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.BaseVideoPostPuller;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.stat.ReportTypeReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.home.base.BaseTabFragment;
import com.eldatia.share.ui.home.component.ComponentActivity;
import com.eldatia.share.ui.home.component.MainTabComponent;
import com.eldatia.share.ui.pagestat.PageScrollStat;
import com.eldatia.share.ui.pagestat.PageStayStat;
import com.eldatia.share.ui.post.input.PostInputReporter;
import com.eldatia.share.ui.views.LinearLayoutManagerWrapper;
import com.eldatia.share.utils.EmptyViewHelper;
import com.eldatia.share.utils.coverpreload.CoverPreloadHelper;
import com.eldatia.share.utils.coverpreload.PreloadPlanner;
import com.eldatia.share.utils.storage.UserSession;
import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseUserPostFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener, BusEventListener,
        VideoDetailDataSource.ItemIndexListener, VideoPuller.VideoPullListener {

    private static final String TAG = "VideoCommunityPersonal";
    protected int mUid;
    protected BaseVideoPostPuller<VideoPost> mVideoPuller;
    protected VideoDetailDataSource mVideoDataSource;
    /**
     * Set from each successful pull: true when that pull reported listNum 0.
     */
    boolean isAllLoaded = false;
    /**
     * True when the adapter held at least one item at the last update; it drives the empty view,
     * the tip and the reported states.
     */
    protected boolean mIsDataLoadAndShow = false;
    /**
     * Together with mHasFresh, this lets refreshFirst run onRefresh at most once, and only after
     * onYYCreate has run.
     */
    private boolean mYYCreated = false;
    private boolean mHasFresh = false;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    PageScrollStat mPageScrollStatHelper;
    PageStayStat mPageStayStatHelper;
    protected int mPullerKey;
    SwipeRefreshLayout mRefreshLayout;

    private EmptyViewHelper caseHelper;
    private ViewGroup caseLayout;
    protected UserVideoListAdapter mListAdapter;

    protected View mEmptyContainer;
    private TextView mEmptyText;
    private ImageView mEmptyImage;

    /**
     * Bound to the main looper, so the delayed page-stay mark runs on the UI thread.
     */
    protected Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by markPageStayDelay and removed in onDestroyView, so a pending mark does not run
     * after the view is gone.
     */
    private final Runnable mMarkPageStayTask = new PostStayRunnable(this);
    CoverPreloadHelper mCoverPreloadHelper;
    PreloadPlanner<VideoPost> mVisibleListItemFinder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mCoverPreloadHelper is created only in onCreateView, so a visibility hint that arrives
        // earlier skips the preload here; onResume schedules it later if the hint is then set.
        if (isVisibleToUser && mCoverPreloadHelper != null) {
            mCoverPreloadHelper.scheduleWork();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getInt returns 0 when the key is absent from the bundle.
            mUid = getArguments().getInt("key_uid");

            // mWhichTab is fixed here, before onCreateView hands it to the adapter.
            mWhichTab = whichTab();
            initDataSource();
        }
    }

    protected void initPuller() {
    }

    /**
     * The null check creates the data source and puller only once per instance. initPuller must
     * leave mVideoPuller non-null, because the listener is added to it right after. The index
     * listener is added on each call, and onDestroy removes it.
     */
    protected void initDataSource() {
        if (mVideoDataSource == null) {
            // onDestroy later releases this source by the same id, read back through getSourceId.
            mVideoDataSource = VideoDetailDataSource.getOrCreate(VideoDetailDataSource.nextId(), 21);
            initPuller();
            mVideoPuller.addItemListener(mPullerChangedListener);
        }
        mVideoDataSource.addIndexListener(this);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        mYYCreated = true;
        caseHelper = new EmptyViewHelper(getContext());
        caseHelper.setListener(new RefreshListener(this));

        // This relies on mRefreshLayout, which onCreateView sets. The spinner is switched on
        // before refreshFirst, so it shows even when the first refresh waits for the tab to become
        // visible.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setRefreshing(true);
        refreshFirst();

        // onBusEvent dispatches on these action strings; the registration is dropped in onDestroy.
        EventBus.getInstance().register(this,
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PRIVATE_CHANGED",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED",
                "com.eldatia.share.action.NOTIFY_VIDEO_PLAYED",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED",
                "com.eldatia.share.action.NOTIFY_POST_INFO_UPDATE",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH",
                "com.eldatia.share.action.NOTIFY_ADD_FOLLOW",
                "com.eldatia.share.action.NOTIFY_DELETE_FOLLOW");
    }

    /**
     * Runs on each visibility change. The adapter learns the page-stay state, and a visible tab
     * may trigger the one-time first refresh. Page-stay timing starts 100 ms after showing and is
     * reported on hiding, and the tip is re-evaluated either way.
     */
    @Override
    protected void onTabVisibleChanged(boolean isVisibleToUser) {
        super.onTabVisibleChanged(isVisibleToUser);
        mListAdapter.updatePageStay(isVisibleToUser);

        if (isVisibleToUser) {
            refreshFirst();
        }
        // The type report is sent only when data is already on screen; updateEmptyViewState sends
        // the same report when data arrives while the tab is visible.
        if (mIsDataLoadAndShow && isVisibleToUser) {
            ReportTypeReporter.getInstance(1, ReportTypeReporter.class).with("source", ReportTypeReporter.mapNetType(mWhichTab)).report();
        }

        VideoPlayerStatHelper.setGlobalFlag(5);

        if (isVisibleToUser) {
            markPageStayDelay();
        } else {
            mPageStayStatHelper.reportPageStay();
        }

        showTip();

        if (isVisibleToUser) {
            PostInputReporter.setState(PostInputReporter.getStateCode(mWhichTab, !mIsDataLoadAndShow));
            ViewPageTrackStat.getInstance().markViewPage(ViewPageTrackStat.getPagePrefix(mWhichTab));
        }
    }

    /**
     * Called from both onYYCreate and onTabVisibleChanged, so the first refresh happens once YY
     * setup is done and the tab is visible, whichever comes last. mHasFresh is never cleared here,
     * so later refreshes come only from other callers of onRefresh.
     */
    private void refreshFirst() {
        if (isTabVisible() && mYYCreated && !mHasFresh) {
            mHasFresh = true;
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_videos_list, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        caseLayout = (ViewGroup) view.findViewById(R.id.rl_empty_view);

        // The adapter receives the tab and puller key values as they stand now, so both must be
        // set before the view is created.
        mListAdapter = new UserVideoListAdapter(mRecyclerView, mWhichTab, mPullerKey, new TabVisibilityChecker(this));
        initRecyclerView(mRecyclerView, mListAdapter);

        addEmptyLayout();

        // Both stat helpers read the layout manager built in initRecyclerView and the adapter's
        // data source, so they must be created after those two.
        mPageStayStatHelper = new PageStayStat(mRecyclerView, mLayoutManager, mListAdapter.getDataSource(), "personal_list");
        mPageScrollStatHelper = new PageScrollStat(mRecyclerView, mLayoutManager, mListAdapter.getDataSource(), "personal_list");
        return view;
    }

    private void addEmptyLayout() {
        // Inflated with attachToRoot false and then added by hand. It starts hidden until
        // showEmptyView decides.
        mEmptyContainer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_community_list_footer, caseLayout, false);
        mEmptyContainer.setVisibility(View.GONE);
        mEmptyText = (TextView) mEmptyContainer.findViewById(R.id.empty_text);
        mEmptyImage = (ImageView) mEmptyContainer.findViewById(R.id.empty_image);
        caseLayout.addView(mEmptyContainer);
    }

    private void initRecyclerView(@NonNull RecyclerView recyclerView, @NonNull UserVideoListAdapter adapter) {
        mLayoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new PostScrollListener(this));
        recyclerView.setAdapter(adapter);

        // The planner reads posts through PostDataProvider and finds the items to preload. The
        // cover helper works from that planner and is scheduled from onResume and
        // setUserVisibleHint.
        mVisibleListItemFinder =
                new PreloadPlanner<>(recyclerView,
                        PreloadPlanner.forLinearLayoutManager(mLayoutManager),
                        new PostDataProvider(this), 0.9f);

        mCoverPreloadHelper = new CoverPreloadHelper(mVisibleListItemFinder);
    }

    /**
     * The bottom counts as shown when fewer than 5 items remain below the last visible one. For
     * example, with 20 items and the last visible at 16, 20 - 16 = 4 gives true, while a last
     * visible of 15 gives 5 and false. With no children attached, the result is always false.
     */
    final boolean isBottomShow() {
        int lastPos = mLayoutManager.findLastVisibleItemPosition();
        int childCount = mLayoutManager.getChildCount();
        int itemCount = mLayoutManager.getItemCount();
        return childCount > 0 && (itemCount - lastPos) < 5;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending page-stay mark and the refresh callback, so neither reaches this
        // fragment once its view is torn down.
        mUIHandler.removeCallbacks(mMarkPageStayTask);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(null);
        }
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void onDestroy() {
        // The item listener is removed before the puller is released, and the index listener
        // before its data source is released by id.
        mVideoPuller.removeItemListener(mPullerChangedListener);
        mVideoPuller.releaseIfIdle();
        mVideoDataSource.removeIndexListener(this);
        VideoDetailDataSource.release(mVideoDataSource.getSourceId());
        EventBus.getInstance().unregister(this);

        if (mListAdapter != null) {
            mListAdapter.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPresentStateChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // mCoverPreloadHelper is created in onCreateView, so this call needs the view to
            // exist. The preload runs only while the fragment is marked visible to the user.
            mCoverPreloadHelper.scheduleWork();
        }
        onPresentStateChanged(true);
        if (mListAdapter != null) {
            mListAdapter.postRefresh(this);
        }
    }

    private void onPresentStateChanged(boolean isPresent) {
        LogDelegate.debug(TAG, "personal onPresentStateChanged " + isPresent);
    }

    private VideoPuller.VideoItemListener<VideoPost> mPullerChangedListener = new PostListListener(this);

    private void markPageStayDelay() {
        // a pending mark is replaced, so quick tab switches mark only once
        mUIHandler.removeCallbacks(mMarkPageStayTask);
        mUIHandler.postDelayed(mMarkPageStayTask, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Page stay is reported on stop as well as on tab hide, so leaving the screen also closes
        // the stay period.
        mPageStayStatHelper.reportPageStay();
    }

    @Override
    public void onBusEvent(String event, @Nullable Bundle data) {
        // Each branch reads ids with a default of 0 when the key is missing. Most branches skip a
        // null bundle; the delete branch then asks the puller to remove that id.
        if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(event)) {
            if (data != null) {
                long videoId = data.getLong("key_video_id", 0);
                mVideoPuller.removeVideo(videoId);
            }
        }

        else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED".equals(event)) {
            if (data != null) {
                long videoId = data.getLong("key_video_id", 0);
                long likeId = data.getLong("key_like_id", 0);
                VideoPost post = data.getParcelable("key_video_post");
                // On tab 2 a like change edits the list itself. A non-zero likeId prepends the
                // post with its like_count raised locally by one, for example from 7 to 8, while
                // likeId 0 removes the video. Other tabs only update the like state in place.
                if (mWhichTab == 2) {
                    if (likeId != 0) {
                        if (post != null) {
                            ++post.like_count;
                            mVideoPuller.prependPost(post);
                        }
                    } else {
                        mVideoPuller.removeVideo(videoId);
                    }
                } else {
                    mVideoPuller.updateLike(videoId, likeId);
                }
            }
        }

        else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PRIVATE_CHANGED".equals(event)) {
            if (data != null) {
                long videoId = data.getLong("key_video_id", 0);
                mVideoPuller.resetCheckStatus(videoId);
            }
        }

        else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE".equals(event)) {
            long videoId = data.getLong("key_video_id", 0);
            int shareCount = data.getInt("key_video_share_count", 0);
            // The share event carries the new count, which is passed on as is. The save event
            // below carries only the id, so the puller works from that alone.
            mVideoPuller.updateShareCount(videoId, shareCount);
        }

        else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED".equals(event)) {
            long videoId = data.getLong("key_video_id", 0);
            mVideoPuller.increaseSaveCount(videoId);
        }

        else if ("com.eldatia.share.action.NOTIFY_POST_INFO_UPDATE".equals(event)) {
            VideoPost post = data.getParcelable("key_video_post");
            mVideoPuller.updatePostCounts(post);
        }

        else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH".equals(event)) {
            // Only tab 1 takes newly published posts. It converts them from VideoSimpleItem and
            // prepends them; a missing bundle or item is ignored.
            if (mWhichTab == 1) {
                if (data != null) {
                    VideoSimpleItem post = data.getParcelable("key_post_item");
                    if (post != null) {
                        mVideoPuller.prependPost(post.toVideoPost());
                    }
                }
            }
        }

        else if ("com.eldatia.share.action.NOTIFY_ADD_FOLLOW".equals(event)) {
            // Adding and removing a follow both call toggleFollow once per uid, and only on tab 2.
            // A null or empty uid list changes nothing.
            if (mWhichTab == 2) {
                if (data != null) {
                    ArrayList<Integer> followedUids = data.getIntegerArrayList("com.eldatia.share.action.NOTIFY_ADD_FOLLOW_UIDS");
                    if (!CollectionUtils.isCollectionEmpty(followedUids)) {
                        for (int uid : followedUids) {
                            mVideoPuller.toggleFollow(uid);
                        }
                    }
                }
            }
        }

        else if ("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW".equals(event)) {
            if (mWhichTab == 2) {
                if (data != null) {
                    ArrayList<Integer> unFollowedUids = data.getIntegerArrayList("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW_UIDS");
                    if (!CollectionUtils.isCollectionEmpty(unFollowedUids)) {
                        for (int uid : unFollowedUids) {
                            mVideoPuller.toggleFollow(uid);
                        }
                    }
                }
            }
        }
    }

    protected void updateEmptyViewState() {
        // The flag is re-derived from the adapter count each time. showEmptyView runs before
        // showTip, so the tip can still hide the empty container afterwards.
        mIsDataLoadAndShow = mListAdapter.getItemCount() != 0;
        showEmptyView();
        showTip();

        if (mIsDataLoadAndShow && isTabVisible()) {
            ReportTypeReporter.getInstance(1, ReportTypeReporter.class).with("source", ReportTypeReporter.mapNetType(mWhichTab)).report();
        }

        if (isTabVisible()) {
            PostInputReporter.setState(PostInputReporter.getStateCode(mWhichTab, mIsDataLoadAndShow));
        }
    }

    private void showEmptyView() {
        // Tabs 1 to 4 each pick their own image and text; any other tab shows the container with
        // whatever it already holds.
        mEmptyContainer.setVisibility(mIsDataLoadAndShow ? View.GONE : View.VISIBLE);
        if (!mIsDataLoadAndShow) {
            if (mWhichTab == 1) {
                mEmptyImage.setImageResource(R.drawable.pic_me_postempty);
                mEmptyText.setText(R.string.not_publish_post_yet);
            } else if (mWhichTab == 2) {
                mEmptyImage.setImageResource(R.drawable.pic_me_likedempty);
                mEmptyText.setText(R.string.community_mediashare_your_like_empty);
            } else if (mWhichTab == 3) {
                mEmptyImage.setImageResource(R.drawable.pic_me_postempty);
                mEmptyText.setText(R.string.user_no_posts_yet);
            } else if (mWhichTab == 4) {
                mEmptyImage.setImageResource(R.drawable.pic_me_likedempty);
                mEmptyText.setText(R.string.community_mediashare_other_like_empty);
            }
        }
    }

    @Override
    public void onRefresh() {
        // When there is no network, the spinner stops and the default case view appears only if
        // the list is empty, so loaded items stay visible. Otherwise pull(true, this) starts a
        // refresh whose result returns through onVideoPullSuccess or onVideoPullFailure.
        if (isAdded()) {
            if (!SystemPropUtil.isNetworkAvailable(getContext())) {
                mRefreshLayout.setRefreshing(false);
                if (mRecyclerView == null || mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() == 0) {
                    if (caseHelper != null) {
                        caseHelper.showDefault(caseLayout);
                        mIsDataLoadAndShow = false;
                    }
                }
                return;
            }
            mVideoPuller.pull(true, this);
            if (caseHelper != null) {
                caseHelper.hide();
            }
        }
    }

    final void onLoadMore() {
        // A pull with false continues the list instead of refreshing it, using the same result
        // callbacks.
        mVideoPuller.pull(false, this);
    }

   @Override
    public void onVideoPullFailure(int reason, boolean fromRefresh) {
        if (isAdded()) {
           mRefreshLayout.setRefreshing(false);
            showToast(R.string.no_network_connection, Toast.LENGTH_SHORT);
            if (mRecyclerView == null || mRecyclerView.getAdapter() == null || mRecyclerView.getAdapter().getItemCount() == 0) {
                if (caseHelper != null) {
                    caseHelper.showDefault(caseLayout);
                    mIsDataLoadAndShow = false;
                }
            }
        }
    }

    @Override
    public void onVideoPullSuccess(boolean fromRefresh, int listNum) {
        if (isAdded()) {
            // listType stays 0 except on tab 2, where it becomes 1.
            int listType = 0;
            if (mWhichTab == 2) {
                if (mUid == UserSession.getUid()) {
                    listType = 1;
                } else {
                    listType = 1;
                }
            }
            // The list count is fetched only when the host is one of these two activities and the
            // parent fragment is a UserProfileFragment.
            if ((getActivity() instanceof UserProfileActivity)|| (getActivity() instanceof MainActivity)) {

                if (getParentFragment() instanceof UserProfileFragment) {
                    ((UserProfileFragment) getParentFragment()).fetchListNum(listType);
                }
            }
            mRefreshLayout.setRefreshing(false);
            // A pull that reports listNum 0 sets isAllLoaded; any other count, such as 10, clears
            // it again.
            isAllLoaded = (listNum == 0);
            updateEmptyViewState();
            if (caseHelper != null) {
                caseHelper.hide();
            }
        }
    }

    @Override
    public void onItemIndexChange(int straightIndex, int offset, int videoid) {
        if (mLayoutManager != null) {
            // The data source passes the new item index as the third argument (the first two are 0).
            mLayoutManager.scrollToPosition(videoid);
        }
    }

    /**
     * A null input returns null, and an empty list returns a new empty list. Otherwise each post
     * is copied into a new VideoSimpleItem, keeping the same order.
     */
    final List<VideoSimpleItem> changeVideoPostsToVideoSimpleItems(List<VideoPost> posts) {
        if (posts == null) {
            return null;
        }

        List<VideoSimpleItem> videoSimpleItems = new ArrayList<>();
        for (VideoPost post :posts) {
            VideoSimpleItem item = new VideoSimpleItem();
            item.copyFromVideoPost(post);
            videoSimpleItems.add(item);
        }

        return videoSimpleItems;
    }

    protected void showTip() {
        // The tip is wanted only on tab 1 with no data shown. It is applied only inside a
        // ComponentActivity, while the tab is visible and the user is not a visitor. When the tip
        // is made visible it also hides the empty container, so the two never show together.
        boolean showTip = !mIsDataLoadAndShow && mWhichTab == 1;
        int vis = showTip ? View.VISIBLE : View.GONE;
        if (getActivity() instanceof ComponentActivity && isTabVisible() && !UserSession.isVisitor()) {
            ((MainTabComponent) ((ComponentActivity) getActivity()).getContainer().findComponent(MainTabComponent.class)).setTipVisible(vis);
            if (vis == View.VISIBLE) {
                mEmptyContainer.setVisibility(View.GONE);
            }
        }
    }

}
