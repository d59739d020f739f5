/*
 * Shows a paged list of recommended users and loads the next page as the user nears the end.
 * Requests first use the "new" source. When that source returns an empty page, RecommendLoadedTask
 * turns mIsAll on and restarts from the beginning of the "all" source, and an empty "all" page
 * ends loading. canLoad allows one request at a time: fetchRecommends clears it and the result
 * tasks set it back. Follow broadcasts and network reconnects also feed the adapter and the
 * loader, and viewed-item stats are sent on pause.
 */
package com.eldatia.share.ui.friends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.AppBaseFragment;
import com.eldatia.share.ui.friends.FriendsAdapter.FriendItem;
import com.eldatia.share.ui.recommend.suggest.RecommendRequests;
import com.eldatia.share.ui.recommend.suggest.RecommendStatReporter;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.NetworkUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;

public class FindFriendsFragment extends AppBaseFragment implements BusEventListener, NetworkStateListener {
    public static final int PAGE_SIZE = 20;
    public static final int INDEX_RESET = -1;
    public static final String KEY_ENTRANCE = "key_entrance";
    public static final String KEY_CONSUME_NEW = "key_consume_new";

    MaterialRefreshLayout mRefreshLayout;
    RecyclerView mRecycleView;

    RelativeLayout mLoadingView;
    View mRlEmptyView;
    TextView mEmptyContentView;

    FriendsAdapter mAdapter;

    boolean mIsAll = false;//是否在加载全量用户

    /**
     * False while a request is in flight, and after the all source has returned an empty page.
     * fetchRecommends does nothing while it is false.
     */
    boolean canLoad = true;
    /**
     * Start cursor for the next request. It holds the uid of the last loaded item, 0 for a fresh
     * start, or INDEX_RESET (-1), which RecommendLoadedTask sets to make the next request start at
     * 0.
     */
    int mStartIndex;

    /**
     * Highest last-visible position seen while scrolling. ViewedItemsReporter clamps it, counts
     * shown users up to it and resets it after reporting.
     */
    int maxViewedItem = 0;

    private int mEntrance;
    private boolean mConsumeNew;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy removes this registration.
        EventBus.getInstance().register(this, "com.eldatia.share.action.NOTIFY_DELETE_FOLLOW", "com.eldatia.share.action.NOTIFY_ADD_FOLLOW");
    }

    public static FindFriendsFragment newInstance(int enter, boolean consumeNew) {
        FindFriendsFragment fragment = new FindFriendsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ENTRANCE, enter);
        bundle.putBoolean(KEY_CONSUME_NEW, consumeNew);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_find_friends, container, false);
        mRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRlEmptyView = view.findViewById(R.id.rl_empty_view);
        mEmptyContentView = (TextView) view.findViewById(R.id.empty_content_view);
        mLoadingView = (RelativeLayout) view.findViewById(R.id.rl_progress);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mEntrance = getArguments().getInt(KEY_ENTRANCE);
        mConsumeNew = getArguments().getBoolean(KEY_CONSUME_NEW, false);

        initView();
        reportShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FriendsAdapter(getContext());
        mRecycleView.setAdapter(mAdapter);

        mRefreshLayout.setRefreshEnable(false);
        mRecycleView.addOnScrollListener(new ScrollListener(this));

        mRecycleView.setOnTouchListener(new KeyboardHideListener(this));
    }

    /**
     * Requests the next page when fewer than 5 items lie past the last visible row. For example,
     * 20 items with position 16 visible leaves 4 and triggers a fetch, while position 14 leaves 6
     * and does not.
     */
    final void checkLoadMore() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();

        int first = layoutManager.findLastVisibleItemPosition();
        int last = layoutManager.getChildCount();
        int itemCount = mAdapter.getItemCount();

        maxViewedItem = Math.max(first, maxViewedItem);

        // A child count of 0 means no rows are laid out yet. Repeated calls during one request are
        // dropped by fetchRecommends while canLoad is false.
        if (last > 0 && (itemCount - first) < 5) {
            fetchRecommends(mIsAll);
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        NetworkReceiver.getInstance().addNetworkListener(this);

        // Entrance 1 skips the new source and requests the all source from the first request.
        if (mEntrance == 1) {
            mIsAll = true;
        }
        fetchRecommends(mIsAll);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        NetworkReceiver.getInstance().removeListener(this);
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    protected void fetchRecommends(boolean all) {
        if (canLoad) {
            // When offline, the no-network empty view is shown and canLoad is left true, so a
            // later reconnect or scroll can retry.
            if (!NetworkUtils.isNetworkConnected()) {
                mLoadingView.setVisibility(View.GONE);
                mRlEmptyView.setVisibility(View.VISIBLE);
                mEmptyContentView.setText(R.string.no_network_connection);
                mEmptyContentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_network_unavailable, 0, 0);
            } else {
                // Cleared before the request so that scroll callbacks cannot start a second one.
                // RecommendLoadedTask or RecommendFailedTask sets it back.
                canLoad = false;

                // Each page starts after the last loaded uid. When RecommendLoadedTask has set
                // INDEX_RESET while switching to the all source, this yields 0, so that source
                // starts from its beginning. Later pages follow the last uid again.
                if (mStartIndex != INDEX_RESET && mAdapter.getLastItem() instanceof FriendItem) {
                    mStartIndex = ((FriendItem) mAdapter.getLastItem()).user.uid;
                } else {
                    mStartIndex = 0;
                }

                int tabId = mConsumeNew ? 4 : 2;
                String resource = all ? "WELOG_USER_SECOND_ALL" : "WELOG_USER_SECOND_NEW";
                RecommendRequests.fetchRecommendUsers(mStartIndex,
                        PAGE_SIZE, tabId, resource, null, new RecommendLoadCallback(this, all));
            }
        }
    }

    @Override
    public void onNetworkStateChanged(final boolean isConnected) {
        if (isConnected) {
            // The spinner is shown only for an empty list. A list that already has rows keeps them
            // visible while the request runs.
            if (mAdapter.size() == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            mRlEmptyView.setVisibility(View.GONE);

            fetchRecommends(mIsAll);
        }
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle data) {
        if (TextUtils.equals(action, "com.eldatia.share.action.NOTIFY_ADD_FOLLOW")) {
            // The uids come from the matching extra; an event without it is ignored.
            ArrayList<Integer> uids = data.getIntegerArrayList("com.eldatia.share.action.NOTIFY_ADD_FOLLOW_UIDS");
            if (uids != null) {
                mAdapter.updateFollowState(uids, true);
            }
        } else if (TextUtils.equals(action, "com.eldatia.share.action.NOTIFY_DELETE_FOLLOW")) {
            ArrayList<Integer> uids = data.getIntegerArrayList("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW_UIDS");
            if (uids != null) {
                mAdapter.updateFollowState(uids, false);
            }
        }
    }

    @Override
    public void onPause() {
        // The viewed-items report is sent each time the fragment pauses.
        reportViewedItem();
        super.onPause();
    }

    private void reportShow() {
        LikeBaseReporter.getInstance(42, RecommendStatReporter.class)
                .with("discover_friend_source", mEntrance)
                .report();
    }

    private void reportViewedItem() {
        final List<FriendItem> currentItems = mAdapter.getCurrentItems();
        // Counting runs on a background task. ViewedItemsReporter writes maxViewedItem back on
        // this fragment.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new ViewedItemsReporter(this, currentItems));
    }
}
