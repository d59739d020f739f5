/*
 * Hosts the login screen. onCreate clears the login stats, inflates the layout and stores itself
 * in a static weak reference. It then reads the intent and either adds a new LoginFragment or
 * picks up the one restored by the fragment manager. The intent's force flag controls three
 * things: whether the toolbar shows a close icon, whether close clicks do anything, and whether
 * back sends the task to the background or runs the cancel path. The cancel path reports the
 * event, may launch the main screen, finishes, and posts a LOGIN_CANCEL event. Activity results go
 * to the fragment first.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.proto.collection.fetchconfig.TypedConfigFetcher;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.utils.prefs.PrefsHelper;

import sg.bigo.log.LogDelegate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class LoginActivity extends BaseLoginActivity {

    public static final String HOME_FEEDBACK_URL =
            "https://mobile.app.example/live/user/homeFeedback?device=";

    private static final String TAG = "LoginActivity";

    public static final String EXTRA_LOGIN_MAIN_TYPE = "extra_login_main_type";
    public static final String EXTRA_LOGIN_CASE_B_FORCE = "extra_login_case_b_force";

    /**
     * Held weakly so a destroyed activity can still be collected; getCurrentActivity returns null
     * once the reference is cleared or its target is collected.
     */
    private static WeakReference<LoginActivity> sCurrentActivity =
            new WeakReference<>(null);

    private boolean isForce = false;

    LoginBaseFragment mFragment;
    private int mLoginSrc;

    private SimpleToolbar mToolbar;
    public static final String EXTRA_IS_FORCE = "extra_is_force";

    public static LoginActivity getCurrentActivity() {
        return sCurrentActivity.get();
    }

    public static void setCurrentActivity(LoginActivity currentRef) {
        sCurrentActivity = new WeakReference<>(currentRef);
    }

    public static final String Extra_KickOff_Unbind = "extra_kickoff_unbind";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stat params are cleared before anything else so values from an earlier login screen do
        // not carry into this one.
        LoginStatReporter.getInstance().releaseParams();
        LoginStatReporter.getInstance().setAutoFillPhoneSmsSource(1);
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after this initialization.
        FrescoBootstrap.ensureInitialized();
        setContentView(com.eldatia.share.R.layout.activity_login);
        setCurrentActivity(this);
        // Must run before handleIntent, which calls mToolbar.setRightImage and would fail on a
        // null toolbar.
        initToolbar();
        handleIntent(getIntent());
        // After recreation the fragment manager has already re-added the fragment, so it is looked
        // up by container id; adding a fresh one here would stack a second fragment in the
        // container.
        if (savedInstanceState != null) {
            mFragment = (LoginBaseFragment) getSupportFragmentManager()
                    .findFragmentById(com.eldatia.share.R.id.fragment_container);
        } else {
            mFragment = createBaseFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.eldatia.share.R.id.fragment_container, mFragment);
            transaction.commit();
        }
    }

    private void initToolbar() {
        mToolbar = (SimpleToolbar) findViewById(R.id.toolbar);
        mToolbar.setOnRightClickListener(new LoginCloseListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Called from both onCreate and onNewIntent, so a new intent can switch force mode and login
     * source on a running activity; a missing source extra defaults to 801.
     */
    private void handleIntent(Intent intent) {
        isForce = intent.getBooleanExtra(EXTRA_IS_FORCE, false);
        mLoginSrc = intent.getIntExtra("key_login_src", 801);
        PostReporter.setCode(mLoginSrc);
        if (isForce) {
            // A forced login gets resource 0 instead of the close drawable, and onCloseClicked
            // ignores clicks in this mode.
            mToolbar.setRightImage(0);
        } else {
            mToolbar.setRightImage(R.drawable.login_icon_close);
        }
    }

    private LoginBaseFragment getFullScreenFragmentV2() {
        return LoginFragment.getInstance();
    }

    private LoginBaseFragment createBaseFragment() {
        return getFullScreenFragmentV2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page code follows the current source, e.g. source 403 marks "li01_02", while the
        // default 801 marks "li01_01".
        ViewPageTrackStat.getInstance().markViewPage(pageCodeByLoginSrc(mLoginSrc));
    }

    private String pageCodeByLoginSrc(int loginSrc) {
        String pageCode;
        switch (loginSrc) {
            case 403:
                pageCode = "li01_02";
                break;
            default:
                pageCode = "li01_01";
                break;
        }
        return pageCode;
    }

    // Looks up the optional developer-options dialog by reflection; null when it is absent.
    @Nullable
    private Method getEnvSettingDialogShowMethod() {
        Method method = null;
        try {
            Class<?> envSettingDialogClz = Class.forName("sg.bigo.like.devoption.EnvSettingDialog");
            if (envSettingDialogClz != null) {
                Method show =
                        envSettingDialogClz.getDeclaredMethod("show", FragmentActivity.class, FragmentManager.class);
                if (!show.isAccessible()) {
                    show.setAccessible(true);
                }
                method = show;
            }
        } catch (Throwable ignore) {
        }
        return method;
    }

    public static boolean isAutoFillPhoneNumber() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if the reference still points here; a newer LoginActivity may already have
        // stored itself in its own onCreate, and clearing it unconditionally would drop that newer
        // one.
        if (getCurrentActivity() == this) {
            setCurrentActivity(null);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data) {
        // The fragment's presenter sees the result first; only results it reports as unhandled
        // reach the default handling. This relies on mFragment being set in onCreate.
        if (!mFragment.proxyActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (isForce) {
            // A forced login cannot be dismissed, so back only moves the task to the background
            // and the activity stays alive; any exception from that call is swallowed.
            try {
                moveTaskToBack(true);
            } catch (Exception ignore) {
            }
        } else {
            // The main-screen check runs before super.onBackPressed tears the screen down; the
            // report then uses the code that handleIntent stored in PostReporter.
            MainActivity.checkIfNeedLaunchMain(this, null, false, 0);
            super.onBackPressed();
            PostReporter.getInstance(3, PostReporter.class)
                    .with("login_src", PostReporter.getCode()).reportWithCommonData();
            onLoginCancel();

        }
    }

    /**
     * Reached from the toolbar close icon through LoginCloseListener. It runs the same report,
     * main check and cancel steps as back, but it also hides the keyboard and calls finish
     * directly.
     */
    public void onCloseClicked() {
        if (!isForce) {
            PostReporter.getInstance(3, PostReporter.class)
                    .with("login_src", PostReporter.getCode()).reportWithCommonData();
            hideKeyboard(mToolbar);
            MainActivity.checkIfNeedLaunchMain(this, null, false, 0);
            finish();
            onLoginCancel();
        }
    }

    private void onLoginCancel() {
        LogDelegate.debug(TAG, "login cancel");
        // The flag is only ever set to true here, and the write is skipped when it is already
        // true.
        if (!(Boolean) PrefsHelper.getValue("key_register_uncompleted", false, 4)) {
            PrefsHelper.putValue("key_register_uncompleted", true, 4);
        }
        EventBus.getInstance().post("com.eldatia.share.action.LOGIN_CANCEL", null);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call on this activity, including the one from onCloseClicked, uses this
        // exit animation.
        overridePendingTransition(R.anim.keep, R.anim.push_bottom_out);
    }

    public static void fetchLoginChannelList() {
        TypedConfigFetcher.fetchConfigTypes(new CollectionCallback(), 57);
    }
}
