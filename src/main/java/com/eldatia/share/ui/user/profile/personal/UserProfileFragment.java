/*
 * Profile screen for one uid: a header view over a two-tab pager of posts and likes, which sticks
 * under the app bar once scrolled past a threshold. The presenter sends requests; their results
 * come back as Runnables posted to the UI thread that update the header or the pager adapter.
 * Event-bus actions, link-state changes and new-fans changes trigger reloads. The own profile gets
 * extra work: a user-info sync, new-fans tracking and count refreshes after publish, delete or
 * like events. A horizontal swipe on someone else's profile can close the activity.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.KKUserInfo;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.ui.home.base.BaseTabFragment;
import com.eldatia.share.ui.user.fans.NewFansCountHelper;
import com.eldatia.share.ui.views.PagerSlidingTabStrip;
import com.eldatia.share.ui.views.material.dialog.ButtonCallbackAdapter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.HorizontalSwipeHelper;
import com.eldatia.share.utils.LayoutDirectionUtil;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.util.HashMap;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ThreadUtils;
import sg.bigo.svcapi.link.ConnStatListener;

public class UserProfileFragment extends BaseTabFragment<UserProfilePresenter> implements AppBarLayout
        .OnOffsetChangedListener, BusEventListener, NewFansCountHelper.FansChangeListener, HorizontalSwipeHelper.HorizontalSwipeListener, ConnStatListener {

    /**
     * Argument key for the profile uid; KEY_USER_INFO's struct, when present, overrides it in
     * onCreate.
     */
    public static final String KEY_UID = "key_uid";
    public static final String KEY_USER_INFO = "user_info";
    /**
     * Pager positions of the videos and likes tabs, also used by the tab tasks and
     * TabPageChangeListener.
     */
    public static final int TAB_VIDEO_POS = 0;
    public static final int TAB_LIKE_POS = 1;


    /** 请求码 */
    public static final int PROFILE_SETTING_REQUET_CODE = 1;
    private static final String TAG = "UserProfileFragment";
    /**
     * App-bar scroll distance in pixels (100 dp) past which the header counts as stuck.
     */
    public static final int STICK_THRESHOLD = ScreenUtils.dpToPx(100);
    /**
     * Last vertical offset from the app bar; zero until the first scroll callback.
     */
    private int mCurrentOffset;

    /**
     * Zero means no uid; the presenter then skips its network loads.
     */
    int mUid = 0;
    /**
     * Profile struct from the arguments or a successful fetch; while null, a link-state change
     * retries the fetch.
     */
    UserInfoStruct mUser;
    private boolean scrollReported = false;
    /**
     * Set once a non-video tab is selected; stops updateCounts from jumping to the likes tab.
     */
    boolean manualSwitchTab = false;
    /**
     * Shared with NetworkErrorTask as the time of the last error toast.
     */
    long lastShowErrorTime = 0L;
    public PostPagerAdapter mPagerAdapter;

    /**
     * Factory that stores both values in the arguments; pass null for userInfoStruct when only the
     * uid is known.
     */
    public static UserProfileFragment newInstance(int uid, UserInfoStruct userInfoStruct) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_UID, uid);
        args.putParcelable(KEY_USER_INFO, userInfoStruct);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int whichTab() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A struct with its own uid wins over the separate uid argument, so the two can't
        // disagree.
        mUid = getArguments().getInt(KEY_UID, 0);
        mUser = (UserInfoStruct) getArguments().getParcelable(KEY_USER_INFO);
        if (mUser != null) {
            mUid = mUser.uid;
        }
        // The presenter is made before any view exists, so its callbacks can reach the fragment
        // from the start.
        mPresenter = new UserProfilePresenter();
        mPresenter.attachView(this);
        FrescoBootstrap.ensureInitialized();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    public ProfileHeaderView mProfileHeaderView;
    private HorizontalSwipeHelper mHorizontalSwipeListener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProfileHeaderView = (ProfileHeaderView) view.findViewById(R.id.profile_user_header);
        // The header needs the fragment and presenter before bindUserInfo or setUpFollowUI are
        // called below.
        mProfileHeaderView.setHost(this, mPresenter);
        mHorizontalSwipeListener = new HorizontalSwipeHelper(AppContextHolder.getContext(), this);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Self type is 2 for the signed-in user's own uid and 1 for anyone else.
        mPagerAdapter = new PostPagerAdapter(getChildFragmentManager(), getActivity(),
                mUid, UserSession.isCurrentUid(mUid) ? 2 : 1);
        mViewPager.setAdapter(mPagerAdapter);
        mTabStrip.setupWithViewPager(mViewPager);
        mTabStrip.setTabAdapter(mPagerAdapter);
        // A limit of 2 keeps both tab pages alive when switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(TAB_VIDEO_POS);
        // The listener is added after the initial selection, so the first selection does not reach
        // it.
        mViewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        // Drives the sticky-header callbacks in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);
        //init event bus
        EventBus.getInstance().register(
                this,
                "com.eldatia.share.action.SYNC_USER_INFO",
                "com.eldatia.share.action.NOTIFY_ADD_FOLLOW",
                "com.eldatia.share.action.NOTIFY_DELETE_FOLLOW",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH",
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED");

        // A struct passed in is shown right away; otherwise the header waits for
        // UserInfoFetchedTask.
        if (mUser != null) {
            mProfileHeaderView.bindUserInfo(mUser);
            mProfileHeaderView.setUpFollowUI();
        }
    }

    /**
     * Starts all network loads; it rebuilds the presenter when none exists and gives it to the
     * header.
     */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        if (mPresenter == null) {
            mPresenter = new UserProfilePresenter();
            if(mProfileHeaderView != null) {
                mProfileHeaderView.setHost(this, mPresenter);
            }
        }

        // Removed again in onDestroy.
        YYGlobals.getCommonHelper().addConnStatListener(this);
        // Counts, profile and relation state load in parallel; each result posts its own UI task.
        mPresenter.loadKKUserInfo(mUid);
        mPresenter.pullUserInfo(mUid);
        mPresenter.pullUserRelations(mUid);
        // Only the own profile syncs its user info and tracks new fans.
        if (UserSession.isCurrentUid(mUid)) {
            try {
                UserInfoRequests.syncMyUserInfo(false, new SyncUserInfoCallback(mPresenter));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            NewFansCountHelper.getInstance().addListener(this);
            // refresh() comes after addListener so the result reaches onNewFansChange.
            NewFansCountHelper.getInstance().refresh();
        }
    }

    /**
     * Follow counts reload each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.loadFollowCount(mUid);
        }
    }

    @Override
    public void onDestroy() {
        YYGlobals.getCommonHelper().removeConnStatListener(this);
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Decides from the swipe direction, mirrored under RTL, and the current tab whether a swipe is
     * left to the pager. In LTR, a right-to-left swipe on the videos tab (item 0) gives false,
     * which closes the activity on someone else's profile and returns true.
     */
    @Override
    public boolean onSwipeHorizontal(boolean isLeftToRight) {
        boolean isActionSwipeToVisitor;
        if (LayoutDirectionUtil.isRtl()) {
            isActionSwipeToVisitor = !isLeftToRight || mViewPager.getCurrentItem() > 0;
        } else {
            isActionSwipeToVisitor = isLeftToRight || mViewPager.getCurrentItem() > 0;
        }

        // On the own profile the swipe is consumed but nothing closes.
        if (!isActionSwipeToVisitor) {
            if (!UserSession.isCurrentUid(mUid)) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

        return !isActionSwipeToVisitor;
    }


    /**
     * For the settings request, result 1 refreshes the header from the stored struct, 4 refreshes
     * and shows the illegal-photo dialog, 3 shows only the dialog, and any other result does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PROFILE_SETTING_REQUET_CODE:
                if (resultCode == 1) {
                    // With no struct yet there is nothing to refill, so the header stays as is.
                    if (mUser != null) {
                        UserInfoStruct.fillInfoWithConfigLet(mUser);
                        mProfileHeaderView.bindUserInfo(mUser);
                    }
                    break;
                }
                if (resultCode == 4 || resultCode == 3) {

                    if (resultCode == 4) {
                        if (mUser != null) {
                            UserInfoStruct.fillInfoWithConfigLet(mUser);
                            mProfileHeaderView.bindUserInfo(mUser);
                        }
                    }
                    showIllegalPhotoTips();
                    break;
                }
                break;
        }
    }

    /**
     * Shows a dismissible dialog about the rejected photo, only while the UI is accessible.
     */
    private void showIllegalPhotoTips() {
        if (isUIAccessible()) {
            MDDialog dialog = MDDialog.newBuilder()
                    .content(R.string.update_illegal_photo_tips)
                    .cancelable(true)
                    .positiveText(R.string.str_got_it)
                    .canceledOnTouchOutside(false)
                    .callback(new ButtonCallbackAdapter())
                    .build();
            dialog.showWithActivity(getActivity());
        }
    }

    /**
     * Marks scrollReported once an earlier callback had a non-zero offset, then tells the listener
     * whether the header sticks. With a threshold of 300 px, an offset of -320 sticks and -120
     * does not.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The stored offset is checked before it is overwritten, so it is the previous call's
        // offset.
        if(mCurrentOffset != 0 && !scrollReported) {
            scrollReported = true;
        }
        mCurrentOffset = verticalOffset;

        final int range = appBarLayout.getTotalScrollRange();
        if(mProfileInteract != null) {
            // A zero scroll range means the app bar can't collapse, so the header never sticks.
            if(range != 0 && Math.abs(mCurrentOffset) >= STICK_THRESHOLD) {
                mProfileInteract.onStickHeader(true);
            } else {
                mProfileInteract.onStickHeader(false);
            }
        }
    }

    /**
     * Presenter results may arrive off the UI thread, so each one is wrapped in a task and posted.
     */
    void onGetKKUserInfoSucceed(final KKUserInfo info) {
        ThreadUtils.runOnUiThread(new KKInfoUpdater(this, info));
    }

    /**
     * The map is keyed by uid; UserInfoFetchedTask reads mUid's entry from it.
     */
    void onPullUserInfoSuccess(HashMap<Integer, UserInfoStruct> users) {
        ThreadUtils.runOnUiThread(new UserInfoFetchedTask(this, users));
    }

    void showNetworkError() {
        ThreadUtils.runOnUiThread(new NetworkErrorTask(this));
    }


    /**
     * Handles the six registered bus actions; follow changes go to the presenter, and the rest
     * apply only to the own profile, except that the like-change branch skips work on other
     * profiles itself.
     */
    @Override
    public void onBusEvent(String action, @Nullable Bundle data) {
        if (TextUtils.equals(action, "com.eldatia.share.action.NOTIFY_ADD_FOLLOW")) {
            if (data != null && mPresenter != null) {
                mPresenter.onFollowListChanged(mUid, data.getIntegerArrayList("com.eldatia.share.action.NOTIFY_ADD_FOLLOW_UIDS"));
            }
        } else if (TextUtils.equals(action, "com.eldatia.share.action.NOTIFY_DELETE_FOLLOW")) {
            if (data != null && mPresenter != null) {
                mPresenter.onFollowListChanged(mUid, data.getIntegerArrayList("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW_UIDS"));
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(action) || "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH".equals(action)) {
            // After a publish or delete on the own profile, counts reload and the pager returns to
            // the first tab.
            if (UserSession.isCurrentUid(mUid) && mPresenter != null) {
                mPresenter.loadKKUserInfo(mUid);
                mViewPager.setCurrentItem(0);
            }

        } else if (TextUtils.equals("com.eldatia.share.action.SYNC_USER_INFO", action)) {
            if (UserSession.isCurrentUid(mUid)) {
                if (mPresenter != null) {
                    mPresenter.pullUserInfo(mUid);
                }
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED".equals(action) && data != null) {
            // A missing key reads as 0, which skips the update for the video id.
            long videoId = data.getLong("key_video_id", 0);
            long likeId = data.getLong("key_like_id", 0);
            // 0xFFFFFFFF is the int -1 widened to long, so a likeId of -1 is ignored.
            if (videoId != 0 && likeId != 0xFFFFFFFF) {
                if (UserSession.isCurrentUid(mUid)) {
                    // one like added or removed
                    int delta = likeId != 0 ? 1 : -1;
                    // The posts count stays and likes move by one: 10 likes with likeId 42 becomes
                    // 11, and with likeId 0 becomes 9.
                    mPagerAdapter.updateCounts(mPagerAdapter.getPostsCount(), mPagerAdapter.getLikesCount() + delta);
                }
            }
        }
    }

    @Override
    public void onLinkdConnStat(int stat) {
        // Only state 2 with no profile loaded yet triggers a retry of both requests.
        if (stat == 2 && mUser == null) {
            if (mPresenter != null) {
                mPresenter.pullUserInfo(mUid);
                mPresenter.pullUserRelations(mUid);
            }
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int linkdType, byte[] cookie) {

    }

    /**
     * Called by NewFansCountHelper, which is only hooked up on the own profile; ignored before the
     * header exists.
     */
    @Override
    public void onNewFansChange(int newCount) {
        if (mProfileHeaderView != null) {
            mProfileHeaderView.setFansNewCount(newCount);
        }
    }

    /**
     * Pager adapter that also keeps the tab strip and the current tab in step with the video and
     * like counts.
     */
    final class PostPagerAdapter extends UserPostTabAdapter {

        /**
         * Lets the tab tasks reach the fragment's pager.
         */
        final UserProfileFragment fragment = UserProfileFragment.this;

        PostPagerAdapter(FragmentManager fm, Context context, int uid, int selfType) {
            super(fm, context, uid, selfType);
        }

        /**
         * Stores the counts, refreshes the tab strip when isVideoCountChange says they changed,
         * and then picks a tab. Zero posts with likes, and no earlier non-video selection, jumps
         * to likes; otherwise a changed page count with pages left goes back to videos.
         */
        final public void updateCounts(final int postCount, final int likeCount) {
            int oldCount = getCount();
            // The check runs before setVideoCount, so it compares against the old counts.
            boolean countChange = isVideoCountChange(postCount, likeCount);
            setVideoCount(postCount, likeCount);
            if (countChange) {
                mTabStrip.notifyDataSetChanged();
            }
            int newCount = getCount();
            // Example: postCount 0, likeCount 5, manualSwitchTab false posts ShowLikeTabTask; the
            // likes branch wins even if the page count also changed.
            if (postCount == 0 && likeCount > 0 && manualSwitchTab == false) {
                ThreadUtils.runOnUiThread(new ShowLikeTabTask(this));
            } else if (oldCount != newCount) {
                if (newCount > 0) {
                    ThreadUtils.runOnUiThread(new ShowVideoTabTask(this));
                }
            }
        }
    }

    /**
     * Optional host listener for sticky-header and fetched-user events; null until
     * setProfileInteract is called.
     */
    ProfileInteractListener mProfileInteract;

    /**
     * The activity forwards its touch events here so the swipe helper can call onSwipeHorizontal;
     * this must not run before onViewCreated has built the helper.
     */
    public void activityDispatchTouchEvent(MotionEvent ev) {
        mHorizontalSwipeListener.onTouchEvent(ev);
    }

    ViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;

    /**
     * Reloads the KK info fields for mUid through the presenter; nothing happens without a
     * presenter.
     */
    public void fetchListNum(int uid) {
        if (mPresenter != null) {
            mPresenter.loadKKUserInfo(mUid);
        }
    }

    public interface ProfileInteractListener {
        void onStickHeader(boolean isSticked);

        void onFetchUser(UserInfoStruct user);
    }

    public int getCurrentUid() {
        return mUid;
    }

    public void setProfileInteract(ProfileInteractListener listener) {
        mProfileInteract = listener;
    }

}
