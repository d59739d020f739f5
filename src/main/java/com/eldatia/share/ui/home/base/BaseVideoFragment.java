/*
 * Base for tab fragments that show a video RecyclerView fed by a BaseVideoPresenter. It holds the
 * scroll flag and the page-stay and page-scroll helpers that ScrollStateListener, MarkPageStayTask
 * and RefreshTask read. It answers ScrollableTab queries (top check, scroll to top, refresh) for a
 * LinearLayoutManager or a StaggeredGridLayoutManager. It registers for link connection changes in
 * onYYCreate and unregisters in onDestroy. The mLinkdConnected flag, set here or by
 * LinkdConnectedTask, keeps onLinkdConnected from running twice. Pull results end the matching
 * refresh or load-more indicator.
 */
package com.eldatia.share.ui.home.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewConfiguration;

import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.ui.home.ScrollableTab;
import com.eldatia.share.ui.pagestat.PageScrollStat;
import com.eldatia.share.ui.pagestat.PageStayStat;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;
import com.eldatia.share.utils.ScreenUtils;

import sg.bigo.common.ThreadUtils;
import sg.bigo.svcapi.link.ConnStatListener;

public abstract class BaseVideoFragment<V extends VideoListView, T extends BaseVideoPresenter<V>>
        extends BaseTabFragment<T> implements
        VideoPuller.VideoPullListener, ScrollableTab, ConnStatListener {
    protected PageScrollStat mPageScrollStatHelper;
    protected PageStayStat mPageStayStatHelper;
    public BaseVideoAdapter mAdapter;
    public MaterialRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    public boolean mIsScrolling = false;
    public int mTouchSlop;
    protected int mScreenHeight;
    protected boolean mYYCreated = false;
    /**
     * Package-private so LinkdConnectedTask can read and set it; once true, nothing here clears
     * it.
     */
    boolean mLinkdConnected = false;

    /**
     * this is used to check page stay time and update page stats
     */
    private Runnable mMarkPageStayTask = new MarkPageStayTask(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // The screen height is used by scroll2Top to size its jump.
        mScreenHeight = ScreenUtils.getScreenHeight(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // Register first, then check the current state: a state of 2 that already holds is handled
        // here, and a later one arrives through onLinkdConnStat.
        YYGlobals.getCommonHelper().addConnStatListener(this);
        if (LinkdManager.getConnState() == 2 && !mLinkdConnected) {
            onLinkdConnected();
            mLinkdConnected = true;
        }
        mYYCreated = true;
    }

    protected void onLinkdConnected() {

    }

    protected boolean isLinkdConnected() {
        return mLinkdConnected;
    }

    public void notifyAutoRefresh() {
        if (isUIAccessible() && mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Pairs with the addConnStatListener call in onYYCreate.
        YYGlobals.getCommonHelper().removeConnStatListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Each resume posts a RefreshTask, which re-sends the adapter's page-stay payloads if
            // the tab is visible and the network is connected.
            mAdapter.postRefresh(this);
        }
    }

    @Override
    public boolean isScrolling() {
        return mIsScrolling;
    }

    @Override
    public boolean isTop() {
        // An empty list counts as top.
        if (mAdapter == null || mAdapter.getItemCount() == 0) {
            return true;
        }
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // Only the first span's first fully visible position is compared with
            // getFirstShowIndex.
            int[] into = ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(null);
            if (into.length > 0) {
                return into[0] == getFirstShowIndex();
            } else {
                return true;
            }
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            int firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
            // -1 means no row is fully visible, for instance when one row is taller than the list.
            // The first partly visible row must then match, and checkOtherTopCondition, false
            // unless overridden, must also agree.
            if (firstVisibleItem < 0) {
                return ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition() ==
                        getFirstShowIndex() && checkOtherTopCondition();
            } else {
                return firstVisibleItem == getFirstShowIndex();
            }
        } else {
            // Any other layout manager is treated as being at the top.
            return true;
        }
    }

    @Override
    public void scroll2Top() {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions((int[]) null);
                    int scrolled = mRecyclerView.computeVerticalScrollOffset();
                    // When the first span's last visible position is past 10, first jump near the
                    // top. Example: screen height 2000 and offset 12000 give dy = -10000, leaving
                    // one screen height above. A distance beyond 30000 px jumps straight to
                    // position 0.
                    if (into.length > 0 && into[0] > 10) {
                        int dy = mScreenHeight - scrolled;
                        if (Math.abs(dy) > 30000) {
                            mRecyclerView.scrollToPosition(0);
                        } else {
                            mRecyclerView.scrollBy(0, dy);
                        }
                    }
                } else if (layoutManager instanceof LinearLayoutManager) {
                    // Linear lists past position 5 jump to 5 first, so the smooth scroll below
                    // only covers a few rows.
                    if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() > 5) {
                        mRecyclerView.scrollToPosition(5);
                    }
                }
            }
            // Runs in every case, so the final approach to the top is always animated.
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    protected boolean checkOtherTopCondition() {
        return false;
    }

    protected abstract int getFirstShowIndex();

    @Override
    public void goTopAndRefresh() {

        if (!isTop()) {
            scroll2Top();
        }
        // A refresh starts even when the list was already at the top; it is skipped only while one
        // is running.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.autoRefresh();
        }
    }

    public boolean isBottomShow(int threshold) {
        int lastVisiblePosition;
        int visibleCount;
        int totalCount;
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) mLayoutManager;
            lastVisiblePosition = lm.findLastVisibleItemPosition();
            visibleCount = lm.getChildCount();
            totalCount = lm.getItemCount();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) mLayoutManager;
            int[] out = lm.findLastVisibleItemPositions((int[]) null);
            // Reads the first two spans, so a staggered grid here needs at least two spans.
            lastVisiblePosition = Math.max(out[0], out[1]);
            visibleCount = lm.getChildCount();
            totalCount = lm.getItemCount();
        } else {
            lastVisiblePosition = 0;
            visibleCount = 0;
            totalCount = 0;
        }

        // Example: 50 items, last visible 47 and threshold 5 give 3 < 5, so true. With no attached
        // children the result is false.
        return visibleCount > 0 && (totalCount - lastVisiblePosition) < threshold;
    }

    /**
     * Marks the page stay after a delay.
     *
     * @param delay how many milli seconds after to mark page stay auto
     */
    protected void markPageStayDelay(int delay) {
        // Cancel any pending task first so only one stays queued; each call restarts the delay.
        mUIHandler.removeCallbacks(mMarkPageStayTask);
        mUIHandler.postDelayed(mMarkPageStayTask, delay);
    }

    @Override
    public void onLinkdConnStat(int status) {
        if (status == 2) {
            // LinkdConnectedTask checks the flag again, so it does nothing if onYYCreate already
            // handled the connection.
            ThreadUtils.runOnUiThread(new LinkdConnectedTask(this));
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int status, byte[] resCookie) {
    }

    @CallSuper
    @Override
    public void onVideoPullFailure(int from, boolean isRefresh) {
        // Ends only the indicator that matches the request kind, refresh or load-more; overriding
        // subclasses must call super.
        if (mRefreshLayout != null) {
            if (isRefresh) {
                mRefreshLayout.finishRefreshing();
            } else {
                mRefreshLayout.finishRefreshLoadMore();
            }
        }
    }

    @CallSuper
    @Override
    public void onVideoPullSuccess(boolean isRefresh, int resCount) {
        if (mRefreshLayout != null) {
            if (isRefresh) {
                mRefreshLayout.finishRefreshing();
            } else {
                mRefreshLayout.finishRefreshLoadMore();
            }
        }
    }

    /**
     * One listener per fragment, bound to this fragment; ScrollStateListener updates the flag and
     * stats from scroll events.
     */
    protected RecyclerView.OnScrollListener mDefaultScrollListener = new ScrollStateListener(this);

    @Override
    public void onTabOffsetVisibleChanged(boolean visible) {
        super.onTabOffsetVisibleChanged(visible);
        if (mAdapter != null) {
            // Passes the offset flag unchanged as the adapter's paused state; setPaused acts only
            // when the value changes.
            mAdapter.setPaused(visible);
        }
    }

    @Override
    protected int whichTab() {
        return 0;
    }

    public interface TopChecker {
        boolean isOnTop();
    }
}
