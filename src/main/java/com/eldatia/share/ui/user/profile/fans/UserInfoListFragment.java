/*
 * Shows a list of users, with their follow relations, for one uid and one list option.
 * onCreateView builds the RecyclerView and adapter, creates the presenter and asks for the first
 * page; pullFollowUser later requests more with refreshPull true. Results arrive through
 * handlePullResult and are applied on the UI thread by LoadResultRunnable. FollowCache updates
 * trigger a relation refresh in the same way. mUid and mOption are written to the saved state
 * bundle, so a recreated fragment asks for the same list.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import com.eldatia.share.ui.views.material.refresh.MaterialCircleProgressBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.ThreadUtils;
import sg.bigo.core.base.BaseFragment;
import sg.bigo.log.LogDelegate;

public class UserInfoListFragment extends BaseFragment<IUserFansPresenter> implements FollowCache.FollowsListener, FansListView, FansAdapter.FollowListListener {
    /**
     * Option values passed in through getInstance. FansActivity picks 4 for the signed-in user's
     * own followers and 2 for anyone else's.
     */
    public static final int FOLLOW_ME = 2;
    public static final int FOLLOW_ME_HIGH_LIGHT = 4;
    public static final int MY_FOLLOW = 0;
    public static final int TOPIC_FANS = 8;
    private static final String TAG = "UserInfoItemBaseFragment";
    private TextView mEmptyContentView;
    FansAdapter mAdapter;
    private RecyclerView mRecycleView;
    Map<Integer, Byte> mRelations = new HashMap();
    MaterialCircleProgressBar mLoadingView;
    MaterialRefreshLayout mRefreshView;
    private View mRlEmptyView;
    protected int mOption;
    public final String KEY_OPTION = "key_option";
    int mUid;
    /**
     * The same list object is passed with every request, so the data layer works against what is
     * already held here.
     */
    List<UserInfoStruct> mUserList = new ArrayList();

    /**
     * uid and option are plain fields, not arguments, so mUid and mOption are kept across
     * recreation through onSaveInstanceState.
     */
    public static UserInfoListFragment getInstance(int uid, int opt) {
        UserInfoListFragment fragment = new UserInfoListFragment();
        fragment.mUid = uid;
        fragment.mOption = opt;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_list, null);
        if (savedInstanceState != null) {
            // Saved values override those set by getInstance, and a missing key keeps the current
            // value.
            this.mOption = savedInstanceState.getInt("key_option", this.mOption);
            this.mUid = savedInstanceState.getInt("key_uid", this.mUid);
        }
        initListView(v);
        this.mPresenter = new IUserFansPresenterImpl(this);
        // The first request passes refreshPull false; pullFollowUser passes true for the requests
        // after it.
        this.mPresenter.requestUserList(this.mOption, this.mUid, this.mUserList, false);
        this.mAdapter.setOwnerUid(this.mUid);
        this.mAdapter.setListType(this.mOption);
        return v;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only the option is restored here, because mUid was already read back in onCreateView.
        if (savedInstanceState != null) {
            this.mOption = savedInstanceState.getInt("key_option", this.mOption);
            LogDelegate.info(TAG, "onViewStateRestored mOption = " + this.mOption);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("key_option", this.mOption);
            outState.putInt("key_uid", this.mUid);
            LogDelegate.info(TAG, "onSaveInstanceState mOption = " + this.mOption);
        }
    }

    public void dismissDialog() {
        if (this.mAdapter != null) {
            this.mAdapter.dismissDialog();
        }
    }

    @Override
    public void handlePullResult(List<UserInfoStruct> uiss, Map<Integer, Byte> relationMap, int opt, boolean refresh) {
        ThreadUtils.runOnUiThread(new LoadResultRunnable(this, uiss, refresh, relationMap, opt));
    }

    /**
     * Acts only when the list is empty. An error shows the no-network message. Otherwise options 0
     * and 1 show the following-empty tips, and every other option, including 2, 4 and 8, shows the
     * fans-empty tips. Example: option 4 with no users and no error shows the fans-empty text and
     * icon.
     */
    final void setEmptyView(boolean error) {
        if (this.mUserList.size() == 0) {
            this.mRlEmptyView.setVisibility(View.VISIBLE);
            if (error) {
                this.mEmptyContentView.setText(R.string.no_network_connection);
                this.mEmptyContentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_picture_detail_no_network, 0, 0);
            } else if (this.mOption == 0 || this.mOption == 1) {
                this.mEmptyContentView.setText(R.string.follow_empty_tips);
                this.mEmptyContentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_following_empty, 0, 0);
            } else {
                this.mEmptyContentView.setText(R.string.fans_empty_tips);
                this.mEmptyContentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fans_empty, 0, 0);
            }
        } else {
            this.mRlEmptyView.setVisibility(View.GONE);
        }
    }

    private void initListView(View v) {
        this.mRefreshView = (MaterialRefreshLayout) v.findViewById(R.id.pull_to_refresh_list_view);
        // Pull-to-refresh is switched off, but the layout still carries the LoadMoreListener
        // installed by setListViewListener.
        this.mRefreshView.setRefreshEnable(false);
        this.mRecycleView = (RecyclerView) v.findViewById(R.id.recycle_view);
        this.mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mRecycleView.setItemAnimator(new DefaultItemAnimator());
        this.mAdapter = new FansAdapter(getActivity());
        this.mAdapter.setFollowListener(this);
        this.mRecycleView.setAdapter(this.mAdapter);
        this.mRlEmptyView = v.findViewById(R.id.rl_emptyview);
        this.mEmptyContentView = (TextView) v.findViewById(R.id.empty_content_view);
        this.mLoadingView = (MaterialCircleProgressBar) v.findViewById(R.id.progress_bar);
        setListViewListener();
    }

    private void setListViewListener() {
        this.mRefreshView.setMaterialRefreshListener(new LoadMoreListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from FollowCache so that cache updates no longer reach this fragment after
        // it is destroyed.
        FollowCache.getInstance().removeListener(this);
    }

    @Override
    public void onFollowsCacheUpdate() {
        // Updates that arrive while the fragment is not added are ignored; otherwise the refresh
        // is posted to the UI thread.
        if (isAdded()) {
            ThreadUtils.runOnUiThread(new RelationRefreshRunnable(this));
        }
    }

    @Override
    public void pullFollowUser() {
        if (this.mPresenter != null) {
            // Requests more users with the current list and refreshPull true, and does nothing
            // before onCreateView has created the presenter.
            this.mPresenter.requestUserList(this.mOption, this.mUid, this.mUserList, true);
        }
    }
}
