/*
 * Shows the hot video list for a home tab and keeps it in step with a HomeVideoPresenter. The
 * presenter is created in onCreate and calls back through the HotViewContract methods, which fill
 * or change the VideoListAdapter and switch EmptyStateHelper between loading, error, no-more and
 * hidden. Views, adapter, stat helpers, cover preloading, the broadcast receiver and EventBus
 * listeners are all built in onActivityCreated, so callbacks that use mCaseHelper,
 * mVisibleListItemFinder or mCoverPreloadHelper without a null check rely on it having run. The
 * isListShow and isBannerShowReported flags limit the list-show and banner-show reports to one per
 * transition.
 */
package com.eldatia.share.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.ActionStat;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ListReporter;
import com.eldatia.share.stat.ReportTypeReporter;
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
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.common.ui.ToastCompat;

import java.util.List;

public class HotFragment extends BaseVideoFragment<HotViewContract, HomeVideoPresenter>
        implements BusEventListener, HotViewContract, LoginStateObserverHolder.LoginStateCallback {

  private static final String                 TAG            = "HotFragment";
  /**
   * Built in onActivityCreated; showLoading, hide, showNoMore and showError are called on it from
   * the presenter callbacks without a null check.
   */
  private EmptyStateHelper mCaseHelper;
  CoverPreloadHelper mCoverPreloadHelper;
  VisibleItemTracker mItemDetector;
  /**
   * Elapsed-realtime stamp from onCreate; each reportUiHandled call is given the time since this
   * point, so the measure runs from creation, not from the load.
   */
  long mStartTs;
  /**
   * Reset on every fresh load so its planning starts again from the new list.
   */
  PreloadPlanner<VideoSimpleItem> mVisibleListItemFinder;
  private UserVideoLikedCache.RecyclerSyncListener mSyncEventListener =
          new UserVideoLikedCache.RecyclerSyncListener();
  /**
   * Whether the list counts as shown; hideNoNetWorks reports a list show only on a false-to-true
   * change, and onTabVisibleChanged reports when it is true and the tab becomes visible.
   */
  private boolean isListShow = false;
  /**
   * Passed to reportUiHandled so that only the first report is marked as first; both report sites
   * clear it afterwards.
   */
  private boolean mIsFirstReport = true;
  /**
   * Registered in registerBroadcast and unregistered in onDestroy.
   */
  private BroadcastReceiver mReceiver = new LabelReceiver(this);



  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    HomeVideoPresenter presenter = new HomeVideoPresenter(this);
    // mPresenter must be set before the checks below and before any callback arrives, since every
    // later method reads it.
    mPresenter = presenter;
    // Reads the saved list (presenter.refresh) only while the puller is empty and its cache is
    // neither being read nor read already, so no second read overlaps them.
    if (mPresenter.isListEmpty() &&!mPresenter.hasPendingLoad() && !mPresenter.hasPendingRefresh()) {
      mPresenter.refresh();
    }
    // Taken after the optional refresh, so that refresh call is not counted in the UI-handled
    // time.
    mStartTs = SystemClock.elapsedRealtime();
    // Registers this fragment as the login callback, which leads to onLoginStateChanged.
    new LoginStateObserverHolder(this, this);
  }

  @NonNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_vlog_hot, container, false);
  }

  @Override
  public void onLinkdConnStat(int res) {
    super.onLinkdConnStat(res);
    // For result code 2, an empty list triggers a pull through the refresh layout; a list that
    // already has data is left alone.
    if (res == 2) {
      if (mRefreshLayout != null && mAdapter != null && mAdapter.getDataCount() == 0) {
        mRefreshLayout.autoRefresh();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Non-null here because onCreateView always returns the inflated layout.
    View rootView = getView();

    mRefreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh_layout);
    mCaseHelper = new EmptyStateHelper(mRefreshLayout, getContext());
    // Loading state stays until a load callback hides it or swaps it for the no-more or error
    // state.
    mCaseHelper.showLoading();
    mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    mRefreshLayout.setMaterialRefreshListener(new HotRefreshListener(this));


    mLayoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(mLayoutManager);
    // With no item animator, adapter updates are applied without animation.
    mRecyclerView.setItemAnimator(null);

    mItemDetector = new VisibleItemTracker(mRecyclerView);
    mRecyclerView.addOnChildAttachStateChangeListener(mItemDetector);
    VideoListAdapter adapter = new VideoListAdapter(mRecyclerView, new HomeTabVisibleCallback(this));
    mAdapter = adapter;
    mRecyclerView.setAdapter(mAdapter);

    // Both stat helpers share the same adapter, layout manager and page key.
    mPageStayStatHelper = new PageStayStat(mRecyclerView, (LinearLayoutManager) mLayoutManager, mAdapter, "hot_list");
    mPageScrollStatHelper = new PageScrollStat(mRecyclerView, (LinearLayoutManager) mLayoutManager, mAdapter, "hot_list");
    mRecyclerView.addOnScrollListener(mDefaultScrollListener);
    mRecyclerView.addOnScrollListener(new HotScrollListener(this));


    // Shows whatever the presenter already holds, for example a list filled by the refresh in
    // onCreate; an empty list leaves the loading state up.
    setData(mPresenter.getVideoList());


    // Counts the UI as handled only when rows exist now; otherwise the first report comes from
    // onVideoItemLoad.
    if (mAdapter.getItemCount() > 0) {
      markPageStayDelay(200);

      final long handleDuration = SystemClock.elapsedRealtime() - mStartTs;
      ActionStat.create(-1).reportUiHandled(mIsFirstReport, handleDuration);

      mIsFirstReport = false;
    }

    mSyncEventListener.bind(mRecyclerView, mAdapter, mLayoutManager);

    // The planner reads list items through LabelItemSource and is shared with the cover preload
    // helper built next.
    mVisibleListItemFinder = new PreloadPlanner<>(mRecyclerView, PreloadPlanner.forLinearLayoutManager((LinearLayoutManager) mLayoutManager), new LabelItemSource(this), 0.66F);
    mCoverPreloadHelper = new CoverPreloadHelper(mVisibleListItemFinder);

    // Runs last so that mReceiver and the bus listeners see a fully built adapter and recycler
    // view.
    registerBroadcast();
  }

  @Override
  protected void onYYCreate() {
    super.onYYCreate();
    checkIfNeedRefresh();
  }

  /**
   * Three cases: a load already running gets the spinner and loadData(false); a list that is
   * empty, or any list while HotPreLoadManager.preloadEnabled is false, gets the spinner and
   * loadData(true); a non-empty preloaded list triggers nothing.
   */
  private void checkIfNeedRefresh() {
    Log.d("HotPreLoadManager", "isLoading:"+mPresenter.isLoading() + ", isPreloadSuccess:"+
    HotPreLoadManager.preloadEnabled + ", isEmpty:"+ mPresenter.isListEmpty());
    if (mPresenter.isLoading()) {
      showTempLoadingUI();
      mPresenter.loadData(false);
    } else if (!HotPreLoadManager.preloadEnabled || mPresenter.isListEmpty()){
      showTempLoadingUI();
      mPresenter.loadData(true);
    }
  }

  @Override
  public void onStop() {
    // Saves the list shown (presenter.loadMore) while the fragment stops, before the superclass stop runs.
    mPresenter.loadMore();

    super.onStop();
  }


  @Override
  public void onDestroy() {
    // Failures while unregistering are printed and swallowed so that the EventBus and adapter
    // teardown below still runs.
    try {
      BroadcastUtils.unregisterReceiver(mReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Mirrors the two registrations made in registerBroadcast.
    EventBus.getInstance().unregister(mSyncEventListener);
    EventBus.getInstance().unregister(this);

    if (mAdapter != null) {
      mAdapter.onDestroy();
    }

    super.onDestroy();
  }

  /**
   * Maps a video-only index to an adapter position by counting rows whose view type is 21 and
   * skipping other rows. Example: types [21, 2, 21] with videoItemIndex 1 give realIndex 2. If the
   * video index is never reached, the loop ends at getItemCount(), one past the last row.
   */
  @Override
  public void onItemIndexChange(int oldIndex, int newIndex, int videoItemIndex) {
    if (mAdapter != null) {
      int realIndex = 0;
      int videoIndex = -1;
      for (; realIndex < mAdapter.getItemCount(); realIndex++) {
        int viewType = mAdapter.getItemViewType(realIndex);
        if (viewType == 21) {
          videoIndex++;
        }
        if (videoIndex == videoItemIndex) {
          break;
        }
      }
      mLayoutManager.scrollToPosition(realIndex);
    }
  }

  @Override
  public void onVideoPullFailure(int reason, boolean isFresh) {
    if (!isUIAccessible()) {
      return;
    }

    super.onVideoPullFailure(reason, isFresh);

    // Only a fresh pull restores the visible-item tracker; a failed load-more leaves it as is.
    if (isFresh) {
      mItemDetector.restore();
    }
    // With nothing to show, the error state replaces the list; with items already listed, they
    // stay and at most a toast is shown.
    if (CollectionUtils.isCollectionEmpty(mPresenter.getVideoList())) {
      showNoNetWorks();
    } else {
      Context context = getContext();
      if (context != null) {
        // Only reason 13 produces a message, and it is skipped when the activity's
        // NoNetworkComponent already shows its own notice; other reasons are silent.
        if (reason == 13) {
          if (context instanceof ComponentActivity) {
            NoNetworkComponent noNetworkCompat = (NoNetworkComponent) ((ComponentActivity) context)
                    .getContainer().findComponent(NoNetworkComponent.class);
            if (noNetworkCompat == null || !noNetworkCompat.isNoNetworkShown()) {
              ToastCompat.makeCompatToast(getContext(), R.string.no_network_connection, 0).show();
            }
          } else {
            ToastCompat.makeCompatToast(getContext(), R.string.no_network_connection, 0).show();
          }
        }
      }
    }
  }

  @Override
  public void onVideoPullSuccess(boolean loadMore, int loadCount) {
    if (!isUIAccessible()) {
      return;
    }
    super.onVideoPullSuccess(loadMore, loadCount);

    if (mPageStayStatHelper != null) {
      mPageStayStatHelper.reportPageStay();
    }

    if (isTabVisible()) {
      markPageStayDelay(100);
    }



    // Hides the empty state and enables load-more first; an empty presenter list then puts the
    // no-more state back and clears isListShow.
    mCaseHelper.hide();

    mRefreshLayout.setLoadMore(true);
    List<VideoSimpleItem> temp = mPresenter.getVideoList();
    isListShow = true;
    if (CollectionUtils.isCollectionEmpty(temp)) {
      mCaseHelper.showNoMore();
      isListShow = false;
    }
      // A pull that returns zero items shows the no-more-posts toast, whether it was a fresh load
      // or a load-more.
      if (loadCount == 0) {
      ToastUtils.showToastResId(R.string.label_not_more_posts, Toast.LENGTH_LONG);
    }
  }

  @Override
  public void onVideoItemLoad(boolean isFresh, @NonNull List<VideoSimpleItem> videoItems) {
    // Measured before the null check, so the time reflects when the items arrived.
    final long handleDuration = SystemClock.elapsedRealtime() - mStartTs;

    if (mAdapter == null) {
      return;
    }

    // A fresh load replaces all rows and restarts cover planning, preloading only while the tab is
    // visible; a non-fresh load appends, and an empty append changes nothing.
    if (isFresh) {
      if (CollectionUtils.isCollectionEmpty(videoItems)) {
        mCaseHelper.showNoMore();
      }
      setData(videoItems);
      mVisibleListItemFinder.reset();

      if (isTabVisible()) {
        mCoverPreloadHelper.scheduleWork();
      }
      markPageStayDelay(100);
    } else {
      appendData(videoItems);
    }
    Log.w(TAG, "onVideoItemLoad isRefresh = " + isFresh + " items = " + videoItems);

    // getItemCount counts every row, not only videos, so any row at all clears the error state.
    if (mAdapter.getItemCount() > 0) {
      hideNoNetWorks();
    }

    // Reported on every load, with the first-report flag true only once.
    ActionStat.create(-1).reportUiHandled(mIsFirstReport, handleDuration);
    mIsFirstReport = false;

  }

  /**
   * An empty batch neither hides the empty state nor touches the adapter.
   */
  private void appendData(List<VideoSimpleItem> items) {
    if (!CollectionUtils.isCollectionEmpty(items)) {
      mCaseHelper.hide();
      mAdapter.appendItems(items);
    }
  }

  /**
   * The empty state is hidden only for a non-empty list, so an empty fresh load keeps showing
   * loading, no-more or error.
   */
  private void setData(@NonNull List<VideoSimpleItem> items) {
    if (!CollectionUtils.isCollectionEmpty(items)) {
      mCaseHelper.hide();
    }

    // When the gold-entrance pref is set, the footer is added before the items are set and a
    // banner show is reported, limited by isBannerShowReported.
    if (PrefsHolder.appStatusPrefs.keyShowGoldEntrance.get()) {
      mAdapter.addLoadingFooter();
      reportBannerShow();
    }

    mAdapter.setItems(items);
  }

  @Override
  public void onVideoItemContentChange(@NonNull List<VideoSimpleItem> item, int... what) {
    if (mAdapter == null) {
      return;
    }
    // Several changed items rebuild the whole list from the presenter; a single item is updated in
    // place with the what flags; an empty list does nothing.
    if (item.size() > 1) {
      setData(mPresenter.getVideoList());
    } else if (item.size() == 1) {
      VideoSimpleItem simpleItem = item.get(0);
      mAdapter.updateItem(simpleItem, what);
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


  /**
   * True only when the adapter has data and the row at position 0 is attached and is a TopChecker
   * that reports itself on top; a first row that is not yet laid out gives false.
   */
  @Override
  protected boolean checkOtherTopCondition() {
    boolean onTop = false;
    if (mAdapter != null && mAdapter.getDataCount() != 0) {
      RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(0);
      if (vh instanceof BaseVideoFragment.TopChecker) {
        onTop = ((BaseVideoFragment.TopChecker) vh).isOnTop();
      }
    }
    return onTop;
  }

  @Override
  protected int getFirstShowIndex() {
    return 0;
  }

  @Override
  protected void onTabVisibleChanged(boolean visible) {
    super.onTabVisibleChanged(visible);

    // Clearing the flag on hide lets the banner be reported again on the next showing.
    if (visible) {
      ViewPageTrackStat.getInstance().markViewPage("m01");
      checkBannerVisibleAndReport();
    } else {
      isBannerShowReported = false;
    }

    // A visible tab restarts page-stay timing; a hidden tab reports the stay so far.
    if (visible) {
      markPageStayDelay(100);
    } else {
      mPageStayStatHelper.reportPageStay();
    }

    if (visible) {
      mCoverPreloadHelper.scheduleWork();
    } else {
      mCoverPreloadHelper.cancel();
    }

    if (mAdapter instanceof VideoListAdapter) {
      VideoListAdapter adapter = (VideoListAdapter) mAdapter;
      adapter.updatePageStay(visible);
    }
    // A list-show report is sent each time the tab becomes visible with the list shown.
    if (isListShow && visible) {
      LikeBaseReporter reporter = (LikeBaseReporter) ReportTypeReporter.getInstance(1, ReportTypeReporter.class);
      reporter.with("source", (byte) 1).report();
    }

    // Set on both show and hide.
    VideoPlayerStatHelper.setGlobalFlag(1);
  }

  private void showNoNetWorks() {
    mCaseHelper.showError();
    isListShow = false;
  }

  /**
   * Reports a list show only when the list goes from hidden to shown while the tab is visible,
   * then marks it shown.
   */
  private void hideNoNetWorks() {
    if (!isListShow && isTabVisible()) {
      LikeBaseReporter reporter = (LikeBaseReporter) ReportTypeReporter.getInstance(1, ReportTypeReporter.class);
      reporter.with("source", (byte) 1).report();
    }
    isListShow = true;
    mCaseHelper.hide();
  }

  private void registerBroadcast() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED");
    filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED");
    filter.addAction("com.eldatia.share.action.NOTIFY_VIDEO_PLAYED");
    filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE");
    filter.addAction("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED");
    filter.addAction("com.eldatia.share.action.NOTIFY_POST_INFO_UPDATE");
    filter.addAction("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW");
    filter.addAction("com.eldatia.share.action.NOTIFY_ADD_FOLLOW");

    try {
      // registerReceiverOnce is used so that another onActivityCreated call does not register
      // mReceiver twice; errors are only printed.
      BroadcastUtils.registerReceiverOnce(mReceiver, filter);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The sync listener gets the liked-videos and logout keys; this fragment gets only
    // show_gold_entrance, handled in onBusEvent.
    EventBus.getInstance().register(mSyncEventListener, "likedVideosSyncedSuccess", "user_logout");
    EventBus.getInstance().register(this, "show_gold_entrance");
  }

  /**
   * Ends the refresh spinner and enables load-more again, as a pair for showTempLoadingUI.
   */
  public void hideTempLoadingUI() {
    if (mRefreshLayout != null) {
      mRefreshLayout.finishRefreshing();
      mRefreshLayout.setLoadMore(true);
    }
  }

  public void showTempLoadingUI() {
    if (mRefreshLayout != null) {
      mRefreshLayout.startRefreshing();
    }
  }

  @Override
  public void onLoginStateChanged(int newState) {
    // The adapter is told of every login state change so its rows can redraw.
    if (mAdapter != null) {
      mAdapter.notifyLoginStateChanged();
    }
  }

  @Override
  public void onBusEvent(@NonNull String key, @Nullable Bundle data) {
    switch (key) {
    case "show_gold_entrance":
      tryToShowBanner();
      break;
    }
  }

  /**
   * Brings the footer in line with the gold-entrance pref: type-2 rows are removed when the pref
   * is off but a footer exists, and a footer is added and reported when the pref is on but none
   * exists; with a matching pref nothing changes.
   */
  private void tryToShowBanner() {
    if (mAdapter != null && mAdapter.getItemCount() > 0) {
      if (mAdapter.hasLoadingFooter() && ! PrefsHolder.appStatusPrefs.keyShowGoldEntrance.get()) {
        mAdapter.removeItemType(Integer.valueOf(2));
      } else if (!mAdapter.hasLoadingFooter() && PrefsHolder.appStatusPrefs.keyShowGoldEntrance.get()) {
        mAdapter.addLoadingFooter();
        reportBannerShow();
        // Integer.MIN_VALUE marks an unknown offset, which never equals 0, so no scroll happens
        // without a laid-out first row.
        int recyclerViewScrollY = Integer.MIN_VALUE;
        {
          RecyclerView recyclerView = mRecyclerView;
          if (recyclerView == null) {
            // ignore, use a very neg number
          } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) {
              // ignore, use a very neg number
            } else {
              View firstVisibleItemView = linearLayoutManager.findViewByPosition(position);
              // Estimates scroll distance as row height times position minus the row's top,
              // assuming equal rows; for example position 0 with top 0 gives 0, while position 0
              // with top -30 gives 30.
              recyclerViewScrollY = firstVisibleItemView.getHeight() * position - firstVisibleItemView.getTop();
            }
          }
        }
        Log.d(TAG, "recyclerViewScrollY = " + recyclerViewScrollY);
        // Scrolls back to position 0 only when the list sat exactly at its top before the footer
        // was added.
        if (recyclerViewScrollY == 0) {
          mRecyclerView.scrollToPosition(0);
        }
      }
    } else {
      Log.w(TAG, "tryToShowBanner, but mAdapter == null");
    }
  }

  private boolean isBannerShowReported = false;
  /**
   * Reports a banner show only when a footer exists and the first visible position is 0.
   */
  final void checkBannerVisibleAndReport() {
    if (mAdapter != null && mAdapter.hasLoadingFooter()) {
      if (mLayoutManager != null && ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition() == 0) {
        reportBannerShow();
      }
    }
  }
  /**
   * Reports at most once per visible period, since onTabVisibleChanged clears the flag when the
   * tab is hidden, and never while the tab is hidden.
   */
  private void reportBannerShow() {
    if (!isBannerShowReported && isTabVisible()) {
      isBannerShowReported = true;
      ListReporter.getInstance(10, ListReporter.class).report();
    }
  }
}
