/*
 * Shows the Follow tab, a vertical list of video items driven by a VideoNotifyPresenter for which
 * this fragment is both creator and view. Setup runs in three stages. Loading starts in onCreate.
 * The list, adapter, statistics helpers and cover preloader are built in onActivityCreated.
 * Listeners and the red-point loop start in onYYCreate, so each stage can rely on the one before
 * it. Bus actions go to the presenter, which calls back through the item load, change, insert and
 * remove hooks and the pull success and failure hooks to update the adapter, the empty view and
 * the load-more state.
 */
package com.eldatia.share.ui.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.home.adapter.FollowAdapter;
import com.eldatia.share.ui.home.base.BaseVideoFragment;
import com.eldatia.share.ui.pagestat.PageScrollStat;
import com.eldatia.share.ui.pagestat.PageStayStat;
import com.eldatia.share.ui.recommend.suggest.RecommendRequests;
import com.eldatia.share.ui.views.ItemDividerDecoration;
import com.eldatia.share.ui.views.LinearLayoutManagerWrapper;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.coverpreload.CoverPreloadHelper;
import com.eldatia.share.utils.coverpreload.PreloadPlanner;

import java.util.HashMap;
import java.util.List;

/**
 * Follow Tab
 */
public class FollowFragment extends BaseVideoFragment<FollowViewContract, VideoNotifyPresenter>
        implements BusEventListener, FollowViewContract {

    /**
     * Cached result of RedPointManager.getInstance(), read for the unread count and the
     * follow-update state.
     */
    private RedPointManager mRedPointManager = RedPointManager.getInstance();
    /**
     * Inflated lazily from the empty_stub ViewStub by showEmptyView and null until then, which is
     * why hideEmptyView checks for null.
     */
    private View mEmptyView;

    /**
     * While false, a successful pull may move the adapter's recommend slot to the unread count;
     * refresh() sets it back to false.
     */
    boolean mRefreshLoadMore = false;
    /**
     * Plans which list items get their covers preloaded; it is reset each time a refresh replaces
     * the whole list.
     */
    PreloadPlanner<VideoSimpleItem> mVisibleListItemFinder;
    /**
     * Runs the preload work planned by mVisibleListItemFinder; it is scheduled while the tab is
     * visible and cancelled when the tab is hidden.
     */
    CoverPreloadHelper mCoverPreloadHelper;
    public static byte sSource = 0;

    /**
     * The presenter is created and reads the saved list (refresh) before any view exists, so the
     * first items can be there before the adapter is set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new VideoNotifyPresenter(this);
        mPresenter.refresh();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_follow, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initHeader reads getView(), which is only non-null once onCreateView has returned, as it
        // has by this callback.
        initHeader();

        View bodyView = getView();
        mRefreshLayout = (MaterialRefreshLayout) bodyView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) bodyView.findViewById(R.id.recycler_view);
        // Kept in mLayoutManager as well, so that onItemIndexChange and the visibility checks can
        // scroll and query through the same instance.
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager = layoutManager;
        mRecyclerView.setLayoutManager(layoutManager);

        int divideHeight = getResources().getDimensionPixelSize(R.dimen.item_follow_divider_height);
        ItemDividerDecoration itemDecoration =
                new ItemDividerDecoration(divideHeight, layoutManager.getOrientation(), getContext().getResources().
                    getColor(R.color.color_list_divider));
        mRecyclerView.addItemDecoration(itemDecoration);

        mAdapter = FollowAdapter.create(this, mRecyclerView);
        mAdapter.setItems(mPresenter.getVideoList());
        mRecyclerView.setAdapter(mAdapter);

        // Both stat helpers watch the same RecyclerView and adapter under the page name
        // follow_list; the stay helper is reported again on every successful pull and in onStop.
        mPageStayStatHelper = new PageStayStat(mRecyclerView, layoutManager, mAdapter, "follow_list");
        mPageScrollStatHelper = new PageScrollStat(mRecyclerView, layoutManager, mAdapter, "follow_list");

        // Created after the adapter and layout manager because it plans over mRecyclerView with
        // the linear-layout strategy; LabelItemSource is given this fragment to supply the items.
        mVisibleListItemFinder = new PreloadPlanner<>(mRecyclerView,
                PreloadPlanner.forLinearLayoutManager(layoutManager),
                new LabelItemSource(this), 0.66f);
        mCoverPreloadHelper = new CoverPreloadHelper(mVisibleListItemFinder);

        // Registered last, once mPresenter and mAdapter are ready, because bus events go straight
        // to the presenter, whose callbacks touch the adapter; onDestroy unregisters it.
        registerBusEvent();
    }

    /**
     * On KitKat and later the header is made as tall as the status bar plus the action bar, e.g.
     * 24 px + 56 px gives 80 px; older versions keep the layout's own height.
     */
    private void initHeader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ScreenUtils.getStatusBarHeight(getActivity());
            int toolbarHeight = sg.bigo.common.DisplayUtils.getActionBarHeight((Context) getActivity());
            View headerView = getView().findViewById(R.id.header);
            ViewGroup.LayoutParams lp = headerView.getLayoutParams();
            if (lp != null) {
                lp.height = statusHeight + toolbarHeight;
            }
            // Setting the params again makes the view request a new layout with the changed
            // height.
            headerView.setLayoutParams(lp);
        }
    }

    /**
     * Subscribes to eight video-change actions (publish, delete, like, play, comment count,
     * comment like, privacy and share count), each of which arrives in onBusEvent.
     */
    private void registerBusEvent() {
        EventBus.getInstance().register(this,
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED",
                "com.eldatia.share.action.NOTIFY_VIDEO_PLAYED",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_COMMENT_COUNT_CHANGE",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_COMMENT_LIKE_CHANGE",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PRIVATE_CHANGED",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE");
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle extra) {
        // Every registered action goes to the presenter unchanged, and extra may be null.
        mPresenter.handleNotifyAction(action, extra);
    }

    /**
     * Uses mRefreshLayout and mRecyclerView, so it relies on onActivityCreated having run. If the
     * red-point manager already has a red point, its loop is started; otherwise the list is
     * refreshed automatically.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();

        pullRecommendUserInfo();
        mRefreshLayout.setMaterialRefreshListener(new FollowRefreshListener(this));
        // The base class's default listener is added before the follow-specific one, so both run
        // on each scroll, in that order.
        mRecyclerView.addOnScrollListener(mDefaultScrollListener);
        mRecyclerView.addOnScrollListener(new FollowScrollListener(this));

        RedPointManager.getInstance().attach(this);
        if (RedPointManager.getInstance().hasRedPoint()) {
            RedPointManager.getInstance().startLoop();
        } else {
            notifyAutoRefresh();
        }
    }

    @Override
    public void onStop() {

        mPresenter.loadMore();
        if (mPageStayStatHelper != null) {
            mPageStayStatHelper.reportPageStay();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes this listener from every action so the bus no longer calls into a destroyed
        // fragment.
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private void pullRecommendUserInfo() {
        // Capacity 1 because exactly one entry is put.
        HashMap<String, String> extra = new HashMap<>(1);
        extra.put("follow", "1");
        // Called with the fixed arguments 0, 20 and 0x01, the key string and extra follow=1; the
        // result comes back through FollowDataCallback, which holds this fragment.
        RecommendRequests.fetchRecommendUsers(0,
                20,
                0x01,
                "WELOG_USER_SECOND_ALL",
                extra,
                new FollowDataCallback(this));
    }


    @Override
    protected int getFirstShowIndex() {
        return 0;
    }

    @Override
    public void onItemIndexChange(int from, int to, int newIndex) {
        // newIndex goes through FollowAdapter.getAdjustedPosition before scrolling, so the scroll
        // target follows the adapter's own positions; from and to are not used.
        mLayoutManager.scrollToPosition(((FollowAdapter) mAdapter).getAdjustedPosition(newIndex));
    }

    @Override
    public void onVideoPullFailure(int errorType, boolean show) {
        // Does nothing unless isUIAccessible() is true. With no items the empty view is shown.
        // With items already listed, error type 13 shows a no-network toast and any other type
        // shows nothing more.
        if (isUIAccessible()) {
            super.onVideoPullFailure(errorType, show);

            List<VideoSimpleItem> data = mPresenter.getVideoList();

            if (sg.bigo.common.CollectionUtils.isCollectionEmpty(data)) {
                showEmptyView();
            } else {
                Context context = getContext();
                if (errorType == 13 && context != null) {
                    sg.bigo.common.ui.ToastCompat.makeCompatToast(getContext(), R.string.no_network_connection,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onTabVisibleChanged(boolean visible) {
        super.onTabVisibleChanged(visible);
        // Auto-refresh only happens once onYYCreate has run and the adapter exists; cover
        // preloading is scheduled on any show and cancelled on hide.
        if (visible){
            if (mYYCreated) {
                if (mAdapter != null) {
                    if (mAdapter.getItemCount() == 0) {
                        notifyAutoRefresh();
                    } else {
                        // A non-empty list refreshes only when there are unread items and the
                        // first item is fully visible. For example, 3 unread at position 0
                        // refreshes, while 3 unread scrolled to position 5 does not.
                        if (mRedPointManager.getUnreadCount() > 0 && ((LinearLayoutManager)mLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                            notifyAutoRefresh();
                        }
                    }
                }
            }
            mCoverPreloadHelper.scheduleWork();
        } else {
            mCoverPreloadHelper.cancel();
        }
    }

    @Override
    public void onVideoPullSuccess(boolean refresh, int size) {
        if (isUIAccessible()) {
            super.onVideoPullSuccess(refresh, size);
            // Stay time for the list as it was before the new data is reported first; if the tab
            // is visible, a new stay mark is then scheduled with a delay of 100.
            if (mPageStayStatHelper != null) {
                mPageStayStatHelper.reportPageStay();
            }
            if (isTabVisible()) {
                markPageStayDelay(100);
            }
            if (mAdapter instanceof FollowAdapter) {
                FollowAdapter adapter = (FollowAdapter) mAdapter;
                // The recommend slot goes at the unread count, capped at 7: 3 unread puts it at 3,
                // and 12 unread puts it at 7. With no unread items it is left where it was.
                if (!mRefreshLoadMore) {
                    int unreadCount = mRedPointManager.getUnreadCount();
                    if (unreadCount > 0) {
                        if (unreadCount <= 7) {
                            adapter.setRecommendPosition(unreadCount);
                        } else {
                            adapter.setRecommendPosition(7);
                        }
                    }
                }
            }
            // The follow-update state is shown only for a refresh while the tab is visible.
            mRedPointManager.showFollowUpdate(refresh && isTabVisible());

            List<VideoSimpleItem> videoList = mPresenter.getVideoList();
            // Load-more is turned off while the list is empty, and turned back on, with the empty
            // view hidden, once the list has items.
            if (sg.bigo.common.CollectionUtils.isCollectionEmpty(videoList)) {
                mRefreshLayout.setLoadMore(false);
            } else {
                hideEmptyView();
                mRefreshLayout.setLoadMore(true);
            }
        }
    }

    @Override
    public void onVideoItemLoad(boolean refresh, @NonNull List<VideoSimpleItem> videoList) {
        // A refresh replaces all items and resets the preload planner. Preloading is rescheduled
        // only when the tab is visible, since onTabVisibleChanged schedules it on the next show
        // anyway. A load-more appends instead.
        if (refresh) {
            mAdapter.setItems(videoList);
            mVisibleListItemFinder.reset();
            if (isTabVisible()) {
                mCoverPreloadHelper.scheduleWork();
            }
        } else {
            mAdapter.appendItems(videoList);
        }
        // The empty view is only ever hidden here, never shown.
        if (mAdapter.getItemCount() > 0) {
            hideEmptyView();
        }
    }

    @Override
    public void onVideoItemContentChange(@NonNull List<VideoSimpleItem> videoList, int... positions) {
        // More than one changed item reloads the whole list from the presenter rather than using
        // the passed list. A single item is updated at the given positions, and an empty list
        // changes nothing.
        if (videoList.size() > 1) {
            mAdapter.setItems(mPresenter.getVideoList());
        } else if (videoList.size() == 1) {
            VideoSimpleItem item = videoList.get(0);
            mAdapter.updateItem(item, positions);
        }
    }

    @Override
    public void onVideoItemInsert(@NonNull VideoSimpleItem videoItem, int index) {
        mAdapter.insertItem(videoItem, index);
    }

    @Override
    public void onVideoItemRemove(@NonNull VideoSimpleItem videoItem) {
        mAdapter.removeItem(videoItem);
    }

    /**
     * Clears mRefreshLoadMore so the next successful pull may reposition the recommend slot,
     * re-enables load-more, fetches recommended users again and has the red-point manager check
     * for updates, reporting to FollowRedPointListener.
     */
    final void refresh() {
        mRefreshLoadMore = false;
        mRefreshLayout.setLoadMore(true);
        pullRecommendUserInfo();
        RedPointManager.getInstance().checkUpdate(new FollowRedPointListener(this));
    }

    private void showEmptyView() {
        // A ViewStub can be inflated only once and is then replaced in the hierarchy, so the stub
        // is inflated on the first call and later calls only show the kept view.
        if (mEmptyView == null) {
            mEmptyView = ((ViewStub) getView().findViewById(R.id.empty_stub)).inflate();
            TextView refresh = (TextView) mEmptyView.findViewById(R.id.empty_refresh);
            refresh.setOnClickListener(new ScrollToTopClickListener(this));
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
