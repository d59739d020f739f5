/*
 * Screen for choosing a user to mention, which returns the chosen user to the caller as an
 * activity result. With an empty search box it shows the presenter's preloaded user lists plus
 * paged follow fetches; with text it shows online search results. The presenter does the loading
 * and calls back through the view methods, which post small Runnable tasks to the UI thread. Those
 * tasks read and write this activity's package-private flags directly. Loading runs in a fixed
 * order: local users first, then follow pages, with mMutualFollowAllLoaded choosing the request
 * type. The loading flags keep each kind of request from being sent twice at once.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.mention.atlist.UserAtAdapter;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtSearchPresenter;
import com.eldatia.share.ui.detail.mention.atlist.report.UserAtReporter;
import com.eldatia.share.ui.views.LikeSoftKeyboardSizeWatchLayout;
import com.eldatia.share.ui.views.LinearLayoutManagerWrapper;
import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;
import com.eldatia.share.utils.EmptyViewHelper;

import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.KeyboardUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ThreadUtils;

/**
 * Implements TextWatcher so that typing drives searches, and the adapter's click listener so that
 * tapping a row ends the screen with a result.
 */
public class UserAtSearchActivity extends AppBaseActivity<UserAtPresenter>
        implements TextWatcher, UserAtSearchView, UserAtAdapter.UserClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = "UserAtSearchActivity";

    public static final String KEY_RESULT_USER_STRUCT = "key_result_user_struct";
    public static final String KEY_RESULT_INSERT_CHAT = "key_result_insert_chat";
    public static final String KEY_ENTRANCE_SOURCE = "key_entrance_source";
    public static final String KEY_AT_SOURCE = "key_at_source";
    public static final String KEY_TEXT_SOURCE = "key_text_source";
    public static final String KEY_POST_ID = "key_post_id";
    /**
     * Saved-state key for mInSearching. Together with mInsertAtChar, it is the only state written
     * in onSaveInstanceState.
     */
    private final String KEY_IN_SEARCH = "key_in_search";
    /**
     * Default for missing int and long extras; every report skips a source field that still equals
     * it.
     */
    public static final int VALUE_INVALID = -1;

    LinearLayoutManager mLayoutMr;
    UserAtAdapter mUserListAdapter;

    private EditText mSearchEt;
    private TextView mCancelTv;

    /**
     * "@" insert @ char into chat input or not.
     */
    private boolean mInsertAtChar = false;
    private RelativeLayout mCaseContainer;
    private EmptyViewHelper mCaseHelper;
    private int mEntranceSource;
    int mTextSource;
    int mAtSource;
    long mPostId;

    /**
     * Error-page kinds passed to showErrorCaseUI. They are package-private so the callback tasks
     * can choose one.
     */
    byte TYPE_CASE_NO_NETWORK = 0x00;
    byte TYPE_NO_FOLLOWERS = 0x01;
    private byte TYPE_NO_SEARCH_RESULT = 0x02;

    /**
     * Set from the fetch result for pages whose type is not 1. Once true, fetchUserInfo does
     * nothing and scroll paging stops outside search mode.
     */
    public boolean mFollowAllLoaded = false;
    /**
     * Set by both local-load tasks, on success or failure, so the follow fetch can start
     * afterwards.
     */
    public boolean mLocalDtaAllLoaded = false;
    boolean mInSearching = false;
    /**
     * Guards against a second follow request while one is pending; the success and failure tasks
     * clear it.
     */
    boolean mFollowListLoading = false;
    public boolean mLocalInfoLoading = false;

    LikeSoftKeyboardSizeWatchLayout keyboardLayout;
    private RecyclerView mRecyclerView;
    MaterialRefreshLayout mCoRefreshLayout;
    private LinearLayout mEmptyLl;

    /**
     * Created with the field initializer and added to the list in setupView.
     */
    private RecyclerView.OnScrollListener mScrollListener = new LoadMoreScrollListener(this);

    /**
     * Full launcher. The insertChat flag given here comes back in the result intent when a user is
     * picked.
     */
    public static void startActivityForResult(Activity from, int requestCode, boolean insertChat, int source, int atSource, int textSource, long postId) {
        Intent intent = new Intent(from, UserAtSearchActivity.class);
        intent.putExtra(UserAtSearchActivity.KEY_RESULT_INSERT_CHAT, insertChat);
        intent.putExtra(UserAtSearchActivity.KEY_ENTRANCE_SOURCE, source);
        intent.putExtra(UserAtSearchActivity.KEY_AT_SOURCE, atSource);
        intent.putExtra(UserAtSearchActivity.KEY_TEXT_SOURCE, textSource);
        intent.putExtra(UserAtSearchActivity.KEY_POST_ID, postId);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Leaves text source and post id unset, so they read as VALUE_INVALID and are left out of
     * every report.
     */
    public static void startActivityForResult(Activity from, int requestCode, boolean insertChat, int source, int atSource) {
        Intent intent = new Intent(from, UserAtSearchActivity.class);
        intent.putExtra(UserAtSearchActivity.KEY_RESULT_INSERT_CHAT, insertChat);
        intent.putExtra(UserAtSearchActivity.KEY_ENTRANCE_SOURCE, source);
        intent.putExtra(UserAtSearchActivity.KEY_AT_SOURCE, atSource);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen without asking for a result. All extras take their defaults, so insertChat
     * reads as false.
     */
    public static void startActivity(Context from) {
        Intent intent = new Intent(from, UserAtSearchActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs next and reads mInsertAtChar from the intent again. When an intent
        // exists, only mInSearching effectively comes from the saved state.
        if (savedInstanceState != null) {
            mInSearching = savedInstanceState.getBoolean(KEY_IN_SEARCH);
            mInsertAtChar = savedInstanceState.getBoolean(KEY_RESULT_INSERT_CHAT);
        }

        // The order matters. setupView creates the views and the presenter that setUpParams
        // attaches listeners to, and the entry report in setUpParams needs the source fields read
        // by handleIntent.
        handleIntent();
        setupView();
        setUpParams();
    }

    private void handleIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            mInsertAtChar = intent.getBooleanExtra(KEY_RESULT_INSERT_CHAT, false);
            mEntranceSource = intent.getIntExtra(KEY_ENTRANCE_SOURCE, VALUE_INVALID);
            mAtSource = intent.getIntExtra(KEY_AT_SOURCE, VALUE_INVALID);
            mTextSource = intent.getIntExtra(KEY_TEXT_SOURCE, VALUE_INVALID);
            // The long extra also defaults to -1, which matches the VALUE_INVALID comparisons used
            // for mPostId.
            mPostId = intent.getLongExtra(KEY_POST_ID, VALUE_INVALID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        if (out != null) {
            out.putBoolean(KEY_IN_SEARCH, mInSearching);
            out.putBoolean(KEY_RESULT_INSERT_CHAT, mInsertAtChar);
        }
    }

    private void setupView() {
        setContentView(R.layout.activity_search_at_list);

        keyboardLayout = (LikeSoftKeyboardSizeWatchLayout) findViewById(R.id.keyboard_layout);
        mSearchEt = (EditText) findViewById(R.id.et_search);
        // Bounds are set explicitly because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing without them.
        Drawable search_icon = AppContextHolder.getContext().getResources().getDrawable(R.drawable.icon_search_gray);
        search_icon.setBounds(0, 0, search_icon.getMinimumWidth(), search_icon.getMinimumHeight());
        mSearchEt.setCompoundDrawables(search_icon, null, null, null);
        mSearchEt.setHint(getResources().getString(R.string.str_search_following));
        mCancelTv = (TextView) findViewById(R.id.tv_search);
        mCancelTv.setText(getResources().getString(R.string.str_cancel));
        mRecyclerView = (RecyclerView) findViewById(R.id.online_cat_recycler);
        mEmptyLl = (LinearLayout) findViewById(R.id.ll_local_video_empty);
        mLayoutMr = new LinearLayoutManagerWrapper(this);
        mRecyclerView.setLayoutManager(mLayoutMr);
        mUserListAdapter = new UserAtAdapter(this);
        mUserListAdapter.setListener(this);
        mRecyclerView.setAdapter(mUserListAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // The list stays hidden until showRecycleView. INVISIBLE keeps its layout space, unlike
        // GONE.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mCoRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.online_cat_refresh);
        mCaseContainer = (RelativeLayout) findViewById(R.id.network_container);
        mCaseHelper = new EmptyViewHelper(this);
        // The presenter holds this activity as its view; finish later detaches it with clearView.
        mPresenter = new UserAtSearchPresenter(this);
        // The refresh layout's own load-more is turned off, because paging comes from
        // LoadMoreScrollListener.
        mCoRefreshLayout.setLoadMore(false);
    }

    private void setUpParams() {
        mSearchEt.addTextChangedListener(this);

        mCoRefreshLayout.setAttachListener(new SearchHeadRefreshListener(this));
        mCaseHelper.setListener(new CaseRetryListener(this));

        mRecyclerView.setOnTouchListener(new TouchHideKeyboardListener(this));

        mCancelTv.setOnClickListener(new CancelClickListener(this));

        mSearchEt.setOnClickListener(new SearchClickListener(this));

        // Reports screen entry with reporter id 1. entrance_source is always added, even when it
        // is -1; the other fields are added only when set.
        LikeBaseReporter reporter = UserAtReporter.getInstance(1, UserAtReporter.class)
                .with("entrance_source", mEntranceSource);
        if (mTextSource != VALUE_INVALID) {
            reporter.with("text_source", mTextSource);
        }

        if (mAtSource != VALUE_INVALID) {
            reporter.with("at_source", mAtSource);
        }

        if (mPostId != VALUE_INVALID) {
            reporter.with("post_id", mPostId);
        }

        reporter.report();
    }

    @Override
    public String getSearchStr() {
        // The text is trimmed, so whitespace-only input counts as empty and leads back to the
        // non-search page.
        return mSearchEt != null ? mSearchEt.getText().toString().trim() : "";
    }

    /**
     * Starts the spinner only if it is not already running, hides every empty and error view, and
     * empties the adapter. Every caller must refill the adapter afterwards.
     */
    private void showLoadingUI() {
        if (!mCoRefreshLayout.isRefreshing()) {
            mCoRefreshLayout.setVisibility(View.VISIBLE);
            mCoRefreshLayout.setRefreshEnable(true);
            mCoRefreshLayout.autoRefresh();
        }
        mCaseHelper.hide();
        mEmptyLl.setVisibility(View.GONE);
        mCaseContainer.setVisibility(View.GONE);
        mUserListAdapter.clearItems();
    }

    /**
     * Turns the pull gesture off again so that the spinner is driven only by showLoadingUI.
     */
    private void hideLoadingUI() {
        if (mCoRefreshLayout.isRefreshing()) {
            mCoRefreshLayout.setRefreshEnable(false);
            mCoRefreshLayout.finishRefreshing();
        }
    }

    /**
     * Rebuilds the non-search list from scratch. Before the mutual pages finish, it shows what the
     * presenter already holds and fetches more unless list 2 already has 20 entries; for example,
     * 12 entries while online triggers fetchUserInfo. After that, an empty follow list shows the
     * no-followers page once fully loaded, or else keeps fetching.
     */
    public void showNoSearchPage() {
        // Clearing the adapter here keeps addLoadedUserInfoToAdapter from adding duplicate rows.
        showLoadingUI();
        mInSearching = false;
        if (!mMutualFollowAllLoaded) {
            addLoadedUserInfoToAdapter();
            if (mPresenter.getUserList(2).size() >= 20) {
                showRecycleView();
            } else if (NetworkUtils.isNetworkConnected()) {
                fetchUserInfo();
            } else {
                showErrorCaseUI(TYPE_CASE_NO_NETWORK);
            }
        } else if (mPresenter.isFollowListEmpty()) {
            if (mFollowAllLoaded) {
                showErrorCaseUI(TYPE_NO_FOLLOWERS);
            } else {
                fetchUserInfo();
            }
        } else {
            addLoadedUserInfoToAdapter();
            showRecycleView();
        }
    }

    /**
     * Appends presenter lists in the order 0, 2, 1. It relies on callers having cleared the
     * adapter, because it only appends.
     */
    private void addLoadedUserInfoToAdapter() {
        // Show follow info in local first
        mUserListAdapter.appendItems(mPresenter.getUserList(0));

        mUserListAdapter.appendItems(mPresenter.getUserList(2));

        mUserListAdapter.appendItems(mPresenter.getUserList(1));
    }

    /**
     * An empty result for a non-empty query shows the no-results page. Otherwise the adapter is
     * replaced with list 3 as a whole, rather than appended to.
     */
    public void showSearchPage() {
        if (CollectionUtils.isCollectionEmpty(mPresenter.getUserList(3)) && !TextUtils.isEmpty(getSearchStr())) {
            showErrorCaseUI(TYPE_NO_SEARCH_RESULT);
        } else {
            mUserListAdapter.replaceAll(mPresenter.getUserList(3));
            showRecycleView();
        }
    }

    /**
     * Single entry point for loading the non-search list. Each call sends at most one request,
     * held back by the loading flags, and the success tasks and scroll listener call it again for
     * further pages.
     */
    final void fetchUserInfo() {
        if (!mFollowAllLoaded && mPresenter != null) {

            // Local users are loaded before the follow list is fetched
            if (!mLocalDtaAllLoaded) {
                // mLocalInfoLoading stops a second local load while one is still pending; both
                // local tasks clear it.
                if (!mLocalInfoLoading) {
                    mLocalInfoLoading = true;
                    mPresenter.loadLocalUsers();
                }
            } else if (!mFollowListLoading) {
                mFollowListLoading = true;
                // Request type 5 is used once the mutual pages are exhausted, and type 1 before
                // that.
                mPresenter.loadFollowUsers(mMutualFollowAllLoaded ? 5 : 1);
            }
        }
    }

    /**
     * mSearchAllLoaded and mSearchFollowInfoLoading are reset by preSearchFollowInfo for each new
     * query. mMutualFollowAllLoaded is set only by the fetch success task.
     */
    public boolean mMutualFollowAllLoaded = false;
    public boolean mSearchAllLoaded = false;
    boolean mSearchFollowInfoLoading = false;

    /**
     * Ignored while a search request is pending or the results are complete. The query is read
     * from the box at call time, so scroll paging searches the current text.
     */
    public void queryOnlineSearchResult() {
        if (!mSearchAllLoaded && !mSearchFollowInfoLoading) {
            mSearchFollowInfoLoading = true;
            mPresenter.search(getSearchStr());
        }
    }

    @Override
    public void onLoadLocalSuccess() {
        // Presenter callbacks may arrive off the main thread, so each one hands its work to a task
        // run on the UI thread.
        ThreadUtils.runOnUiThread(new LocalLoadSuccessTask(this));
    }

    @Override
    public void onLoadLocalFailed() {
        ThreadUtils.runOnUiThread(new LocalLoadFailedTask(this));
    }

    /**
     * Stops the spinner and hides the error and empty views, so the list is the only content
     * shown.
     */
    public void showRecycleView() {
        hideLoadingUI();
        mCaseHelper.hide();
        mRecyclerView.setVisibility(View.VISIBLE);
        mCoRefreshLayout.setVisibility(View.VISIBLE);
        mEmptyLl.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and the refresh layout. No-network and no-results share the case container
     * but use different helper views, while no-followers uses the separate empty layout. Any other
     * value leaves only the refresh layout hidden.
     */
    public void showErrorCaseUI(byte showType) {
        hideLoadingUI();
        mCoRefreshLayout.setVisibility(View.GONE);

        if (showType == TYPE_CASE_NO_NETWORK || showType == TYPE_NO_SEARCH_RESULT) {
            mEmptyLl.setVisibility(View.GONE);
            mCaseContainer.setVisibility(View.VISIBLE);
            if (showType == TYPE_NO_SEARCH_RESULT) {
                mCaseHelper.showNoSearchResult(mCaseContainer);
            } else {
                mCaseHelper.showDefault(mCaseContainer);
            }
        } else if (showType == TYPE_NO_FOLLOWERS) {
            mCaseHelper.hide();
            mEmptyLl.setVisibility(View.VISIBLE);
            mCaseContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFetchUserInfoSuccess(List<UserInfoStruct> userList, int type, boolean onlyOneData) {
        // The third flag is passed to the task as its hasMore argument, which the task stores as
        // the all-loaded flag for the load type.
        ThreadUtils.runOnUiThread(new FetchUserInfoSuccessTask(this, type, onlyOneData, userList));
    }

    @Override
    public void onSearchResultSuccess(boolean showAll) {
        ThreadUtils.runOnUiThread(new SearchLoadedTask(this, showAll));
    }

    @Override
    public void onSearchResultFailed() {
        ThreadUtils.runOnUiThread(new SearchNoNetworkTask(this));
    }

    @Override
    public void onUpdateLocalUserInfo() {
        ThreadUtils.runOnUiThread(new UpdateLocalUserTask(this));
    }

    @Override
    public void onFetchUserInfoFailed(int type) {
        ThreadUtils.runOnUiThread(new FetchUserInfoFailedTask(this));
    }

    @Override
    public void onRootClick(UserInfoStruct struct) {
        if (!isFinishedOrFinishing()) {
            // Rows whose mentionType is -1 skip the click report, but they are still returned as
            // the result.
            if (struct.mentionType != -1) {
                LikeBaseReporter reporter = UserAtReporter.getInstance(3, UserAtReporter.class);
                if (mTextSource != VALUE_INVALID) {
                    reporter.with("text_source", mTextSource);
                }
                if (mAtSource != VALUE_INVALID) {
                    reporter.with("at_source", mAtSource);
                }
                if (mPostId != VALUE_INVALID) {
                    reporter.with("post_id", mPostId);
                }

                if (struct != null) {
                    reporter.with("at_uid", struct.uid);
                    reporter.with("mention_type", struct.mentionType);
                }

                reporter.report();
            }

            Intent data = new Intent();
            // The struct goes back as a Parcelable extra under KEY_RESULT_USER_STRUCT, together
            // with the insert-chat flag given at launch.
            data.putExtra(KEY_RESULT_USER_STRUCT, (Parcelable) struct);
            data.putExtra(KEY_RESULT_INSERT_CHAT, mInsertAtChar);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text changes count only while the keyboard is showing. The setText("") in onKeyDown runs
        // with the keyboard hidden, so it starts no search and can call showNoSearchPage itself.
        boolean isShow = keyboardLayout.isKeyboardShowing();
        if (isShow) {
            handleContentChanged();
        }
    }

    /**
     * Resets the search paging state and clears the presenter's previous results before a new
     * query, so pages from an older query are not mixed in.
     */
    private void preSearchFollowInfo() {
        showLoadingUI();
        mInSearching = true;
        mSearchAllLoaded = false;
        mSearchFollowInfoLoading = false;
        mPresenter.clearSearchResults();
    }

    /**
     * An empty query returns to the non-search page. Otherwise the search state is reset first,
     * and then either the no-network page is shown or the first search request is sent.
     */
    final void handleContentChanged() {
        if (!isFinishedOrFinishing()) {
            if (TextUtils.isEmpty(getSearchStr())) {
                showNoSearchPage();
            } else {
                preSearchFollowInfo();
                if (!NetworkUtils.isNetworkConnected()) {
                    showErrorCaseUI(TYPE_CASE_NO_NETWORK);
                } else {
                    queryOnlineSearchResult();
                }
            }
        }
    }

    /**
     * Detaches the presenter from this view and hides an open keyboard before the activity closes.
     * Both steps are skipped when there is no presenter.
     */
    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.clearView();
            if (keyboardLayout.isKeyboardShowing()) {
                KeyboardUtils.hideKeyboard(getCurrentFocus());
            }
        }
        super.finish();
    }

    /**
     * Exit report from the reporter with id 4, sent by both the cancel button and the back key.
     * Source fields equal to VALUE_INVALID are left out.
     */
    public void reportPageExit() {
        LikeBaseReporter reporter = UserAtReporter.getInstance(4, UserAtReporter.class);
        if (mTextSource != VALUE_INVALID) {
            reporter.with("text_source", mTextSource);
        }
        if (mAtSource != VALUE_INVALID) {
            reporter.with("at_source", mAtSource);
        }
        if (mPostId != VALUE_INVALID) {
            reporter.with("post_id", mPostId);
        }
        reporter.report();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setupView assigned the layout.
        if (keyboardLayout != null) {
            keyboardLayout.detach();
        }
    }

    /**
     * The back key is handled in steps. The first press hides an open keyboard. In search mode, a
     * press clears the query and shows the non-search list. Only after that does a press report
     * the exit and finish. The superclass handler is skipped for back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardLayout.isKeyboardShowing()) {
                KeyboardUtils.hideKeyboard(keyboardLayout);
                result = false;
            } else {
                if (mInSearching) {
                    mSearchEt.clearFocus();
                    mSearchEt.setText("");
                    showNoSearchPage();
                } else {
                    reportPageExit();
                    finish();
                }
                result = false;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
