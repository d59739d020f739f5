/*
 * Drives Facebook sign-in and Facebook account binding for one activity. loginWithFacebook ends
 * any old session, asks for read permissions and registers a FacebookLoginCallback on the shared
 * CallbackManager. A token given to loginWithToken is posted to the main thread and handed to
 * LoginManager, with a profile tracker started first if no Facebook profile is loaded yet. A token
 * given to onAuthTokenReceived goes to AccountInfoUpdater, and a confirmed token leads to a
 * profile fetch on the main thread. Failures are reported, shown as a toast and passed to an error
 * runnable on the main thread.
 */
package com.eldatia.share.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.CustomTabActivity;
import com.facebook.Profile;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.ParamMap;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.LoginPermissions;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;
import sg.bigo.svcapi.util.SystemPropUtil;

public class FacebookLoginHelper {
    static final String TAG = FacebookLoginHelper.class.getSimpleName();

    /**
     * Main-thread handler; the login success, profile fetch and error runnables are posted through
     * it so their UI work runs on the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean isLoginMode;
    /**
     * Profile tracker started when a login succeeds before the Facebook profile is loaded;
     * cancelPending stops it.
     */
    com.facebook.ProfileTracker pendingTask;
    AppBaseActivity activity;
    AccountInfoUpdater.AccountListener pendingCallback;
    Context context;
    boolean isRegistering;
    String userName, loginToken;

    static AccountInfoUpdater.AccountListener clearPendingCallback(FacebookLoginHelper helper) {
        helper.pendingCallback = null;
        return null;
    }

    static void postLoginSuccess(FacebookLoginHelper helper, AccessToken token) {
        helper.mainHandler.post(new LoginSuccessRunnable(helper, token));
    }

    /**
     * The tracker runs alongside the login: LoginManager still gets the token at once, the SDK
     * client token is set and the attempt is reported with result "1".
     */
    static void handleLoginSuccess(FacebookLoginHelper helper, AccessToken token) {
        // No Facebook profile loaded yet: track it until it becomes available
        if (Profile.getCurrentProfile() == null) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Register_Login_fb_profile_null", null);
            helper.pendingTask = new ProfileChangeTracker(helper);
            helper.pendingTask.startTracking();
        }
        new LoginManager(helper.activity).loginWithFacebook(token);
        com.facebook.FacebookSdk.setClientToken(token.getToken());
        helper.reportLoginResult("1");
    }

    /**
     * An unbound config service is only printed; the account update still goes ahead with the
     * stored login flag, which TokenCallback also receives together with the token.
     */
    static void registerWithToken(FacebookLoginHelper helper, AccessToken token) {
        try {
            ConfigServiceProxy.checkBound();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        boolean loginFlag = PrefsHolder.appStatusPrefs.loginFlag.get();
        new AccountInfoUpdater(helper.activity, new TokenCallback(helper, loginFlag, token))
                .updateOrBindAccount(token.getToken(), helper.userName, helper.loginToken, helper.isRegistering, loginFlag);
    }

    public FacebookLoginHelper(AppBaseActivity appBaseActivity) {
        activity = appBaseActivity;
        isLoginMode = true;
        pendingCallback = null;
        isRegistering = false;
        context = AppContextHolder.getContext();
        // Turns the Facebook CustomTabActivity component off for this app.
        SystemPropUtil.setComponentEnabled(appBaseActivity, CustomTabActivity.class, false);
    }

    /**
     * Ends any existing Facebook session first, then starts a read-permission login and registers
     * FacebookLoginCallback on the given manager, which must be the same one that later receives
     * onActivityResult.
     */
    public final void loginWithFacebook(final CallbackManager callbackManager) {
        if (com.facebook.login.LoginManager.getInstance() != null) {
            try {
                com.facebook.login.LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, LoginPermissions.readPermissions);
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /** Login mode: the app logs in with the Facebook token (LoginSuccessRunnable). */
    final void loginWithToken(AccessToken token) {
        postLoginSuccess(this, token);
    }

    /** Binding mode: the Facebook id and token are bound to the logged-in account. */
    final void onAuthTokenReceived(AccessToken token) {
        registerWithToken(this, token);
    }

    /** The account service took the bound token: the Facebook profile is fetched and synced. */
    final void onTokenConfirmed(AccessToken token) {
        mainHandler.post(new FetchProfileRunnable(this, token));
    }

    /** The caller got its token after the user info sync; nothing more is delivered to it. */
    final void onUserInfoSynced() {
        clearPendingCallback(this);
    }

    /**
     * Code 1 is reported as result "0" and any other code as "2" (success uses "1"). Login mode
     * also sends the 503 login stat and a LOGIN_TROUBLE local broadcast, while binding mode only
     * shows the bind-fail toast. Both modes post the error runnable with the code.
     */
    public final void onLoginFailed(final int i) {
        if (isLoginMode) {
            ((LikeBaseReporter) PostReporter.getInstance(503, PostReporter.class)).with("login_src", PostReporter.getCode()).with("method", (byte) 2).reportWithCommonData();
            if (i == 1) {
                reportLoginResult("0");
            } else {
                reportLoginResult("2");
            }
            ToastUtils.showToastWithDuration(context.getString(R.string.str_login_msg_fail), 0);
            Intent intent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
            intent.setPackage("com.eldatia.share");
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        } else {
            ToastUtils.showToastWithDuration(context.getString(R.string.str_bind_fail), 0);
        }
        mainHandler.post(new ErrorCallbackRunnable(this, i));
    }

    /**
     * The type is "0" when ShareIntents can build a send intent for the com.facebook.katana
     * package and "1" when it returns null; e.g. a success with no such intent reports type "1",
     * result "1".
     */
    private void reportLoginResult(String result) {
        String type = "0";
        if (ShareIntents.createShareIntent("android.intent.action.SEND", context, "*/*", "com.facebook.katana") == null) {
            type = "1";
        }
        ParamMap paramMap = new ParamMap();
        paramMap.put("type", type);
        paramMap.put("result", result);
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BigoLive_Login_FacebookLogin", paramMap);
    }

    public final void cancelPending() {
        if (pendingTask != null) {
            pendingTask.stopTracking();
        }
    }

    /**
     * Clears the SDK client token and ends the Facebook session; logout errors are only printed.
     */
    public static void logOut() {
        com.facebook.FacebookSdk.setClientToken((String) null);
        if (com.facebook.login.LoginManager.getInstance() != null) {
            try {
                com.facebook.login.LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Process-wide CallbackManager shared by every helper; it is volatile so that the
     * double-checked creation in getCallbackManager publishes a fully built instance.
     */
    private static volatile CallbackManager callbackManager;

    public static CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            synchronized (FacebookLoginHelper.class) {
                if (callbackManager == null) {
                    callbackManager = new CallbackManagerImpl();
                }
            }
        }
        return callbackManager;
    }
}
