/*
 * Shows a list of recommended users, lets the user pick some, and follows every picked user with
 * one tap before moving to the main page. A presenter does the fetching and following; its results
 * arrive through the view interface and are posted to the UI thread as small task objects that
 * read this fragment's package-private fields. A refresh starts when the refresh header attaches,
 * refreshing is switched off once it finishes, and only the empty view's retry switches it on
 * again.
 */
package com.eldatia.share.ui.recommend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseFragment;
import com.eldatia.share.ui.recommend.model.RecommendUserItem;
import com.eldatia.share.ui.recommend.presenter.FriendRecommendPresenter;
import com.eldatia.share.ui.recommend.presenter.FriendRecommendPresenterContract;
import com.eldatia.share.ui.recommend.view.CoRefreshLayout;
import com.eldatia.share.ui.recommend.view.FriendRecommendView;
import com.eldatia.share.ui.recommend.view.RecommendAdapter;
import com.eldatia.share.ui.views.CommonLoadingView;
import com.eldatia.share.utils.EmptyViewHelper;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * 用户推荐信息列表
 */

public class RecommendListFragment extends AppBaseFragment<FriendRecommendPresenterContract>
        implements View.OnClickListener, FriendRecommendView {

    public static final String TAG = "RecommendListFragment";

    /**
     * These fields are package-private so the listeners and tasks in this package can reach them.
     */
    CoRefreshLayout mCoRefreshLayout;
    EmptyViewHelper mCaseHelper;
    RecyclerView mRvFriendRecommend;
    RecommendAdapter mAdapter;
    CommonLoadingView mCommonLoadingView;
    private TextView mTvTitle;
    private TextView mTvSubtitle;

    /**
     * Attaches an empty argument bundle; RecommendActivity builds the fragment with the
     * constructor instead.
     */
    public static RecommendListFragment newInstance() {
        Bundle args = new Bundle();
        RecommendListFragment fragment = new RecommendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recommend_list, container, false);
        initViewAndEvents(root);
        return root;
    }

    /**
     * Wires each view to its helper: the retry listener, the next-step button's click, the refresh
     * and header-attach listeners, and the adapter, which gets the session uid as both self uid
     * and source mode and starts with a reset checked count.
     */
    private void initViewAndEvents(View root) {
        mPresenter = new FriendRecommendPresenter(this);
        mCaseHelper = new EmptyViewHelper(getContext());
        mCaseHelper.setListener(new CaseHelperCallback(this));
        mCommonLoadingView = (CommonLoadingView) root.findViewById(R.id.lv_next_step);
        mCommonLoadingView.setMainText(getString(R.string.str_talent_recommend_start));
        mCommonLoadingView.setOnClickListener(this);
        mTvTitle = (TextView) root.findViewById(R.id.tv_friend_title);
        mTvTitle.setText(getString(R.string.str_talent_recommend_title));
        mTvSubtitle = (TextView) root.findViewById(R.id.tv_friend_sub_title);

        mCoRefreshLayout = (CoRefreshLayout) root.findViewById(R.id.online_cat_refresh);
        mCoRefreshLayout.setMaterialRefreshListener(new RefreshListener(this));
        mCoRefreshLayout.setAttachListener(new HeadRefreshListener(this));
        mRvFriendRecommend = (RecyclerView) root.findViewById(R.id.rv_friend_recommend);
        mAdapter = new RecommendAdapter(getActivity(), mRvFriendRecommend);
        mAdapter.setSelfUid(UserSession.getUid());
        mAdapter.setSourceMode(UserSession.getUid());
        mAdapter.resetCheckedCount();

        mRvFriendRecommend.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvFriendRecommend.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lv_next_step:
                oneKeyFollow();
                break;
            default:
                break;
        }
    }

    /**
     * Without network only a toast appears. With no users checked there is nothing to follow, so
     * it moves straight on. Otherwise the button shows loading and the presenter follows the
     * checked uids, with the result coming back through handleOneKeyFollowResult; nothing happens
     * if the presenter is null. The context is wrapped in a weak reference so the pending request
     * does not hold the activity.
     */
    private void oneKeyFollow() {
        if (!SystemPropUtil.isNetworkAvailable(getContext())) {
            makeToast(R.string.nonetwork);
        } else if (CollectionUtils.isCollectionEmpty(mAdapter.getCheckedUids())) {
            //不需要一键关注
            onNextStep();
        } else {
            if (mPresenter != null) {
                mCommonLoadingView.startLoading();
                mPresenter.followUsers(new WeakReference<Context>(getContext()),
                        mAdapter.getCheckedUids());
            }
        }
    }

    /**
     * The list is hidden while the adapter is empty so only the refresh header shows during the
     * first load; the result returns through handleFetchTalentRecommendSuccess or
     * handleFetchRecommendFailed.
     */
    final void fetchRecommendInfo() {
        if (mAdapter.size() == 0) {
            mRvFriendRecommend.setVisibility(View.GONE);
        }
        if (mPresenter != null) {
            mPresenter.fetchRecommend();
        }
    }

    /**
     * Refreshing is disabled once a refresh ends, so a pull cannot start another fetch until
     * CaseHelperCallback enables it again.
     */
    final void finishRefresh() {
        if (mCoRefreshLayout.isRefreshing()) {
            mCoRefreshLayout.finishRefreshing();
            mCoRefreshLayout.setRefreshEnable(false);
        }
    }

    /**
     * The work is posted to the UI thread because it touches views and the adapter; isLocalCache
     * is not used.
     */
    @Override
    public void handleFetchTalentRecommendSuccess(final List<RecommendUserItem> users,
            final Map<Integer, Byte> followStatusMap, boolean isLocalCache) {
        ThreadUtils.runOnUiThread(new FetchSuccessTask(this, followStatusMap, users));
    }

    @Override
    public void handleFetchRecommendFailed() {
        ThreadUtils.runOnUiThread(new FetchFailedTask(this));
    }

    @Override
    public void handleOneKeyFollowResult(final boolean isSuccess) {
        ThreadUtils.runOnUiThread(new OneKeyFollowResultTask(this, isSuccess));
    }

    /**
     * Leaves only when hosted by RecommendActivity; in any other host nothing happens.
     */
    final void onNextStep() {
        FragmentActivity ac = getActivity();
        if (ac instanceof RecommendActivity) {
            ((RecommendActivity) ac).goToMainPage();
        }
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }
}
