/*
 * Hosts a profile page. The static starters put either a uid or a whole UserInfoStruct into the
 * intent with an origin code, and onCreate resolves the uid, closes at once when it is 0, and
 * places a UserProfileFragment in the profile_fragment container. The fragment talks back through
 * ProfileInteractListener: onFetchUser stores the loaded user, and onStickHeader fades that user's
 * name into the toolbar when the header sticks. Every touch event goes to the fragment before
 * normal dispatch.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.eldatia.share.R;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.profile.ProfileTextEffect;
import com.eldatia.share.ui.user.profile.UserInfoCache;
import com.eldatia.share.ui.user.profile.UserProfileManager;
import com.eldatia.share.ui.views.SimpleToolbar;

import sg.bigo.log.LogDelegate;

public class UserProfileActivity extends AppBaseActivity implements UserProfileFragment.ProfileInteractListener {
    static final String TAG = "UserProfileActivity";
    public static final String KEY_UID = "key_uid";
    public static final String KEY_USER_INFO = "user_info";
    /**
     * Request code the header uses when it opens profile settings from the fragment.
     */
    public static final int PROFILE_SETTING_REQUET_CODE = 1;
    public static final String KEY_REC_REASON = "key_rec_reason";
    /**
     * Origin code extra; ProfileHeaderView.reportStat reads it back for its deep-link action
     * codes.
     */
    public static final String KEY_ACTION_FROM = "action_from";

    private UserProfileFragment mFragment;
    private UserInfoStruct mUser;
    private SimpleToolbar mToolbar;
    private int mUid;

    public static void startActivity(Context context, int uid, int from) {
        startActivity(context, uid, from, false);
    }

    public static void startActivity(Context context, int uid, int from, boolean isNobleUser) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_ACTION_FROM, from);
        context.startActivity(intent);
    }

    /**
     * When a struct is passed, resolveIntent takes the uid from it rather than from KEY_UID.
     */
    public static void startActivity(Context context, UserInfoStruct user, int from, boolean isNobleUser) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(KEY_USER_INFO, (Parcelable) user);
        intent.putExtra(KEY_ACTION_FROM, from);
        context.startActivity(intent);
    }

    /**
     * The source extra is what ProfileHeaderView.reportStat sends as the deeplink source.
     */
    public static void startActivity(Context context, int uid, int from, String source) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_ACTION_FROM, from);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void startActivityWithRecReason(Context context, int uid, int from, String rec_reason) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_ACTION_FROM, from);
        intent.putExtra(KEY_REC_REASON, rec_reason);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrescoBootstrap.ensureInitialized();
        resolveIntent();

        // 0 means that neither a uid extra nor a struct with a non-zero uid arrived; the activity
        // finishes before any layout is set.
        if (mUid == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_user_profile);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up and reused instead of a second one being created.
        if (savedInstanceState != null) {
            mFragment = (UserProfileFragment) getSupportFragmentManager().findFragmentById(R.id.profile_fragment);
        }

        if (mFragment == null) {
            mFragment = UserProfileFragment.newInstance(mUid, null);
        }

        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        initToolbar();

        // Set on a reused fragment too, so a restored fragment reports to this activity instance.
        mFragment.setProfileInteract(this);
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // risk of this transaction being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment, mFragment)
                .commitAllowingStateLoss();
    }

    private void initToolbar() {
        mToolbar.setDividerVisible(false);
    }

    @Override
    public boolean shouldSetWindowTranslucentStatus() {
        return true;
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        preloadFromCache();
    }

    private void resolveIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mUid = intent.getIntExtra(KEY_UID, 0);
            mUser = intent.getParcelableExtra(KEY_USER_INFO);
            if (mUser != null) {
                mUid = mUser.uid;
            }
        }
    }

    private void preloadFromCache() {
        UserProfileManager.getInstance().getCache();
        // Replaces mUser with the cached entry, which can be null even if the intent carried a
        // struct.
        mUser = UserInfoCache.getCachedUserInfo(mUid);

        if (mUser != null) {
            LogDelegate.info(TAG, "User Cache hit");
        }
        // A cached relation other than -1 invalidates the options menu so that it is rebuilt.
        if (FollowCache.getInstance().getRelation(mUid) != -1) {
            invalidateOptionsMenu(); // triggers onPrepareOptionsMenu() later
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mFragment.activityDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFetchUser(UserInfoStruct user) {
        mUser = user;
    }

    @Override
    public void onStickHeader(boolean isSticky) {
        // The title reads mUser, which onFetchUser or the cache preload set; it is empty when
        // neither supplied a user.
        mToolbar.titleView.setText(mUser != null ? mUser.name : "");
        if (isSticky) {
            ProfileTextEffect.fadeInView(mToolbar.titleView);
            mToolbar.setDividerVisible(true);
        } else {
            ProfileTextEffect.fadeOutView(mToolbar.titleView);
            mToolbar.setDividerVisible(false);
        }
    }

    public int getCurrentUid() {
        return mUid;
    }
}
