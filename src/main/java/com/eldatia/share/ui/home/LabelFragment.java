/*
 * Shows a vertical list of videos for one label id, which arrives through the fragment arguments.
 * The presenter owns the video list; its callbacks (pull success or failure, item load, insert,
 * remove, change) push data into the adapter and switch the empty/error/loading helper. onCreate
 * builds the presenter, and onActivityCreated builds the views, statistics helpers and cover
 * preloading, so callbacks that touch the helpers rely on that order. Tab visibility drives
 * page-stay reports, auto refresh of an empty list and preload scheduling. Broadcasts and the
 * event bus are registered at the end of onActivityCreated and released in onDestroy.
 */
package com.eldatia.share.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.cache.UserVideoLikedCache.RecyclerSyncListener;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.ActionStat;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ReportTypeReporter;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.home.adapter.VideoListAdapter;
import com.eldatia.share.ui.home.base.BaseVideoFragment;
import com.eldatia.share.ui.home.component.ComponentActivity;
import com.eldatia.share.ui.home.component.NoNetworkComponent;
import com.eldatia.share.ui.others.VisibleItemTracker;
import com.eldatia.share.ui.pagestat.PageScrollStat;
import com.eldatia.share.ui.pagestat.PageStayStat;
import com.eldatia.share.ui.user.LoginStateObserverHolder;
import com.eldatia.share.ui.views.LinearLayoutManagerWrapper;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;
import com.eldatia.share.utils.coverpreload.CoverPreloadHelper;
import com.eldatia.share.utils.coverpreload.PreloadPlanner;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.common.ui.ToastCompat;

import java.util.List;

public class LabelFragment extends BaseVideoFragment<LabelView, LabelPresenter> implements LabelView, LoginStateObserverHolder.LoginStateCallback {
    /**
     * Arguments key for the label id, written by newInstance and read back in onCreate.
     */
    public static final String KEY_LABEL_ID = "key_label_id";

    /**
     * Bound to the recycler, adapter and layout manager in onActivityCreated, registered for
     * "likedVideosSyncedSuccess" and "user_logout" in registerBroadcast, and unregistered in
     * onDestroy.
     */
    private RecyclerSyncListener mSyncEventListener = new RecyclerSyncListener();

    /**
     * Stays null when the fragment has no arguments; the presenter, adapter, stats and reports
     * then all receive null.
     */
    private String mLabelId;

    /**
     * Elapsed realtime at onCreate; the costTime passed to ActionStat.reportUiHandled is measured
     * from here.
     */
    long mStartTs;

    /**
     * Tracks child attach and detach on the recycler; restore() is called after a failed refresh.
     */
    VisibleItemTracker mItemDetector;

    /**
     * Created in onActivityCreated, so every path that calls it must run after the view exists.
     */
    private EmptyStateHelper mCaseHelper;

    /**
     * True after hideNoNetWorkWorks and false after showNoNetWorks. The like-base report fires
     * when the list first becomes shown while the tab is visible, and again when the tab becomes
     * visible while the list is shown.
     */
    private boolean isListShow = false;

    /**
     * Only the first reportUiHandled call gets true; every call sets it to false afterwards.
     */
    private boolean mIsFirstReport = true;

    CoverPreloadHelper mCoverPreloadHelper;
    /**
     * The planner supplies items through LabelItemSource. The preload helper built on it is
     * scheduled while the tab is visible and cancelled when it is hidden.
     */
    PreloadPlanner<VideoSimpleItem> mVisibleListItemFinder;

    /**
     * Keeps the label id in the arguments bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static LabelFragment newInstance(String labelId) {
        Bundle args = new Bundle();
        args.putString(KEY_LABEL_ID, labelId);
        final LabelFragment fragment = new LabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLabelId = bundle.getString(KEY_LABEL_ID);
        }

        // Created with the label id before any view exists; onActivityCreated reads its list right
        // away.
        mPresenter = new LabelPresenter(this, mLabelId);

        // Registers this fragment as both owner and callback, so login changes reach
        // onLoginStateChanged.
        new LoginStateObserverHolder(this, this);
        mStartTs = SystemClock.elapsedRealtime();
    }

    /**
     * For example, label id "42" gives "LabelFragment_42".
     */
    private String getLogTag() {
        return "LabelFragment_" + mLabelId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain refresh_layout and recycler_view, which onActivityCreated looks
        // up.
        return inflater.inflate(R.layout.fragment_vlog_hot, container, false);
    }

    /**
     * The first time the tab is shown, it reads the saved list and starts an auto refresh.
     */
    @Override
    protected void onTabFirstShow() {
        super.onTabFirstShow();
        mPresenter.refresh();
        notifyAutoRefresh();
    }

    @Override
    public void onLinkdConnStat(int connStat) {
        super.onLinkdConnStat(connStat);
        // Retries only when the tab is visible and the presenter's list is empty. When the helper
        // already shows "no more", the list is known to be empty and no retry happens.
        if (isTabVisible() && mPresenter != null && CollectionUtils.isCollectionEmpty(mPresenter.getVideoList())) {
            if (!mCaseHelper.isShowingNoMore()) {
                notifyAutoRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-null here because onCreateView always returns an inflated view.
        final View parent = getView();

        mRefreshLayout = parent.findViewById(R.id.refresh_layout);
        mCaseHelper = new EmptyStateHelper(mRefreshLayout, getContext());
        mCaseHelper.setListener(new HomeGoTopCallback(this));
        // Loading stays on screen until data is set, a pull succeeds or a pull fails.
        mCaseHelper.showLoading();
        mRecyclerView = parent.findViewById(R.id.recycler_view);

        mRefreshLayout.setMaterialRefreshListener(new HomeRefreshListener(this));

        mLayoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A null animator turns off item animations, so in-place updates redraw without change
        // animations.
        mRecyclerView.setItemAnimator(null);
        mItemDetector = new VisibleItemTracker(mRecyclerView);
        mRecyclerView.addOnChildAttachStateChangeListener(mItemDetector);

        // The adapter receives the label id and a tab-visibility callback.
        mAdapter = new LabelAdapter(this, mRecyclerView, new HomeTabVisibleCallback(this), mLabelId);

        mRecyclerView.setAdapter(mAdapter);

        // 创建统计页面事件辅助类
        mPageStayStatHelper = new PageStayStat(mRecyclerView, (LinearLayoutManager) mLayoutManager, mAdapter, VideoDetailPageStatHelper.toLabel(mLabelId));
        mPageScrollStatHelper = new PageScrollStat(mRecyclerView, (LinearLayoutManager) mLayoutManager, mAdapter, VideoDetailPageStatHelper.toLabel(mLabelId));

        // The base class's default scroll listener and the label-specific listener both receive
        // every scroll event.
        mRecyclerView.addOnScrollListener(mDefaultScrollListener);
        mRecyclerView.addOnScrollListener(new LabelScrollListener(this));
        // Data the presenter already holds, for example when only the view was recreated, is shown
        // at once without waiting for a pull.
        List<VideoSimpleItem> items = mPresenter.getVideoList();
        setData(items);

        // Only when something is displayed: page stay is marked after 200 ms and the time since
        // onCreate is reported.
        if (mAdapter.getItemCount() > 0) {
            // existing data updates the UI
            markPageStayDelay(200);

            final long costTime = SystemClock.elapsedRealtime() - mStartTs;
            ActionStat.create(-1).reportUiHandled(mIsFirstReport, costTime);
            mIsFirstReport = false;
        }

        mSyncEventListener.bind(mRecyclerView, mAdapter, mLayoutManager);

        mVisibleListItemFinder = new PreloadPlanner<>(mRecyclerView, PreloadPlanner.forLinearLayoutManager((LinearLayoutManager) mLayoutManager), new LabelItemSource(this), 0.66f);
        mCoverPreloadHelper = new CoverPreloadHelper(mVisibleListItemFinder);

        registerBroadcast();
    }

    @Override
    public void onStop() {
        // Each stop asks the presenter for the next page before the base class handles the stop.
        mPresenter.loadMore();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is printed and swallowed, so the event bus and adapter
        // teardown below still run.
        try {
            BroadcastUtils.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getInstance().unregister(mSyncEventListener);
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemIndexChange(int firstVisibleIndex, int lastVisibleIndex, int firstCompleteVisibleIndex) {
        if (mAdapter != null) {
            int lastVisiblePosition = 0;
            int i = -1;
            // find the adapter position of the n-th item with view type 21
            while (lastVisiblePosition < mAdapter.getItemCount()) {
                if (mAdapter.getItemViewType(lastVisiblePosition) == 21) {
                    i++;
                }
                if (i == firstCompleteVisibleIndex) {
                    break;
                } else {
                    lastVisiblePosition++;
                }
            }
            mLayoutManager.scrollToPosition(lastVisiblePosition);
        }
    }

    @Override
    public void onVideoPullFailure(int resCode, boolean fromRefresh) {
        if (!isUIAccessible()) {
            return;
        }
        super.onVideoPullFailure(resCode, fromRefresh);
        if (fromRefresh) {
            mItemDetector.restore();
        }
        if (CollectionUtils.isCollectionEmpty(mPresenter.getVideoList())) {
            showNoNetWorks();
        } else {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (resCode == 13) {
                if (context instanceof ComponentActivity) {
                    NoNetworkComponent noNetworkComponent = (NoNetworkComponent) ((ComponentActivity) context).getContainer().findComponent(NoNetworkComponent.class);
                    if (noNetworkComponent == null || !noNetworkComponent.isNoNetworkShown()) {
                        ToastCompat.makeCompatToast(getContext(), R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastCompat.makeCompatToast(getContext(), R.string.no_network_connection, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onVideoPullSuccess(boolean firstPage, int count) {
        if (!isUIAccessible()) {
            return;
        }
        super.onVideoPullSuccess(firstPage, count);
        if (mPageStayStatHelper != null) {
            mPageStayStatHelper.reportPageStay();
        }
        if (isTabVisible()) {
            markPageStayDelay(100);
        }
        hideNoNetWorkWorks();
        mCaseHelper.hide();
        mRefreshLayout.setLoadMore(true);
        if (CollectionUtils.isCollectionEmpty(mPresenter.getVideoList())) {
            mCaseHelper.showNoMore();
        }

        if (count == 0) {
            ToastUtils.showToastResId(R.string.label_not_more_posts, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onVideoItemLoad(boolean isFirst, @NonNull List<VideoSimpleItem> list) {
        // Measured before the adapter check, so it times the callback's arrival since onCreate.
        final long costTime = SystemClock.elapsedRealtime() - mStartTs;
        if (mAdapter == null) {
            return;
        }

        // A first page replaces everything and resets the planner, so preload plans start over;
        // later pages append.
        if (isFirst) {
            if (CollectionUtils.isCollectionEmpty(list)) {
                mCaseHelper.showNoMore();
            }
            setData(list);

            mVisibleListItemFinder.reset();
            if (isTabVisible()) {
                mCoverPreloadHelper.scheduleWork();
            }
            markPageStayDelay(100);
        } else {
            appendData(list);
        }
        if (mAdapter.getItemCount() > 0) {
            hideNoNetWorkWorks();
        }

        ActionStat.create(-1).reportUiHandled(mIsFirstReport, costTime);
        mIsFirstReport = false;
    }

    /**
     * An empty page is ignored, leaving the current state helper display untouched.
     */
    private void appendData(List<VideoSimpleItem> list) {
        if (!CollectionUtils.isCollectionEmpty(list)) {
            mCaseHelper.hide();
            mAdapter.appendItems(list);
        }
    }

    /**
     * setItems runs even for an empty list and clears the adapter; the helper is hidden only when
     * there is data.
     */
    private void setData(@NonNull List<VideoSimpleItem> list) {
        if (!CollectionUtils.isCollectionEmpty(list)) {
            mCaseHelper.hide();
        }
        mAdapter.setItems(list);
    }

    @Override
    public void onVideoItemContentChange(@NonNull List<VideoSimpleItem> list, int... changePositions) {
        if (mAdapter != null) {
            mCaseHelper.hide();
            if (list.size() > 1) {
                setData(mPresenter.getVideoList());
            } else if (list.size() == 1) {
                mAdapter.updateItem(list.get(0), changePositions);
            }
        }
    }

    @Override
    public void onVideoItemInsert(@NonNull VideoSimpleItem item, int pos) {
        if (mAdapter != null) {
            mAdapter.insertItem(item, pos);
        }
    }

    @Override
    public void onVideoItemRemove(@NonNull VideoSimpleItem item) {
        if (mAdapter != null) {
            mAdapter.removeItem(item);
        }
    }

    @Override
    protected boolean checkOtherTopCondition() {
        if (mAdapter == null || mAdapter.getDataCount() == 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
        if (holder instanceof TopChecker) {
            return ((TopChecker) holder).isOnTop();
        }
        return false;
    }

    @Override
    protected int getFirstShowIndex() {
        return 0;
    }

    @Override
    protected void onTabVisibleChanged(boolean visible) {
        super.onTabVisibleChanged(visible);
        if (visible) {
            ViewPageTrackStat.getInstance().markViewPage(ViewPageTrackStat.toLabel(mLabelId));
        }

        if (visible) {
            markPageStayDelay(100);
        } else {
            // mPageStayStatHelper is built in onActivityCreated, so a visibility change needs the
            // view created first.
            mPageStayStatHelper.reportPageStay();
        }
        if (visible) {
            if (mPresenter != null) {
                if (CollectionUtils.isCollectionEmpty(mPresenter.getVideoList())) {
                    if (!mCaseHelper.isShowingNoMore()) {
                        notifyAutoRefresh();
                    }
                }
            }
            mCoverPreloadHelper.scheduleWork();
        } else {
            mCoverPreloadHelper.cancel();
        }
        if (mAdapter instanceof VideoListAdapter) {
            ((VideoListAdapter) mAdapter).updatePageStay(visible);
        }

        if (isListShow && visible) {
            ((LikeBaseReporter) ReportTypeReporter.getInstance(1, ReportTypeReporter.class)).with("source", mLabelId).report();
        }
        VideoPlayerStatHelper.setGlobalFlag(1);
    }

    /**
     * Clears isListShow so the next hideNoNetWorkWorks while visible reports again.
     */
    private void showNoNetWorks() {
        mCaseHelper.showError();
        isListShow = false;
    }

    private void hideNoNetWorkWorks() {
        if (!isListShow && isTabVisible()) {
            ((LikeBaseReporter) ReportTypeReporter.getInstance(1, ReportTypeReporter.class)).with("source", mLabelId).report();
        }
        isListShow = true;
        mCaseHelper.hide();
    }

    /**
     * Lists the eight actions mReceiver handles; exceptions from registering are printed and
     * ignored.
     */
    private void registerBroadcast() {
        final IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED");
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED");
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_VIDEO_PLAYED");
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE");
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED");
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_POST_INFO_UPDATE");
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW");
        broadcastFilter.addAction("com.eldatia.share.action.NOTIFY_ADD_FOLLOW");
        try {
            BroadcastUtils.registerReceiverOnce(mReceiver, broadcastFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getInstance().register(mSyncEventListener, "likedVideosSyncedSuccess", "user_logout");
    }

    /**
     * Built at construction, so onDestroy always has a receiver to pass even if registerBroadcast
     * never ran.
     */
    private BroadcastReceiver mReceiver = new LabelReceiver(this);

    @Override
    public void onLoginStateChanged(int loginState) {
        if (mAdapter != null) {
            mAdapter.notifyLoginStateChanged();
        }
    }
}
