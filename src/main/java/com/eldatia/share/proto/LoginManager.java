/*
 * Handles login, registration, password reset, logout and linkd reconnection for the service
 * process. Binder methods wrap each request in a task run on the network scheduler; the tasks come
 * back into the package-level methods, which open a session stat, send the LBS request with a step
 * callback, and fall back to failLogin when the send is refused. notifyResult and
 * handleVerifyResponse turn an outcome into calls on the remote listener, catching
 * RemoteException. Reconnects are gated by the loggingIn flag and by one main-thread runnable, and
 * logout fans out to listeners, the account config, linkd, push and a package-limited broadcast
 * before answering the callback stored by logoutFromServer.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.config.ConfigWrapper;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.AccountVerifyRes;
import sg.bigo.sdk.network.account.pcs.PasswordResetReq;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.push.PushSdk;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.link.PacketSender;

/**
 * The service process's login (ILoginManager over the binder). Each login asks the LBS
 * (ConnectionSender) for the account, then connects linkd (PacketSender) for that session and answers
 * the caller's LoginResultListener; the callbacks of each step are the *LoginCallback / *LinkdCallback
 * classes beside this one. Binder calls only queue the work and return.
 *
 * LBS requests used: sendTagged = password salt, sendNamed = login with password, sendBinaryFlag =
 * login with pin code, sendBinary = login with device verification, sendSigned = login with a
 * third-party account, sendFullMessage = register with pin code. linkd: registerListener = connect.
 */
public final class LoginManager extends ILoginManager.LoginManagerStub {
    /**
     * Package-private, so the step callbacks in this package can log under the same tag.
     */
    static final String TAG = "LoginManager";

    /** Third-party (Facebook) login type of the LBS. */
    static final int LOGIN_TYPE_THIRD_PARTY = 67;
    /** Session stat types: LBS login, reconnect (as linkd's own LoginSendTask), password salt. */
    private static final byte SESSION_LOGIN = 1;
    private static final byte SESSION_RECONNECT = 14;
    private static final byte SESSION_SALT = 15;
    /**
     * Wait before the reconnect check that scheduleDelayClose arranges: well inside the 5 s after
     * which the home screen shows its no-network notice (NoNetworkComponent).
     */
    private static final long RECONNECT_CHECK_DELAY_MS = 1000L;

    /** Told when the user logs out (MasalaClient resets the alert reporting). */
    public interface LogoutListener {
        void onLogout();
    }

    /**
     * Used for the device id in password resets and to send the logout broadcast.
     */
    final Context context;
    /**
     * Carries every LBS request; a false return from a send means it was refused and is answered
     * at once with code 2.
     */
    final ConnectionSender protocolService;
    /**
     * Checked by doReconnect, reset on logout, and used to send the password-reset request and the
     * server logout.
     */
    final PacketSender linkdConnector;
    /**
     * Supplies the uid and app id for requests and is wiped by logout.
     */
    final UserInfoStub config;
    /**
     * Holds the cookie, and its settings2 enabled flag decides with inCall whether
     * scheduleDelayClose arms a check.
     */
    final ConfigWrapper networkConfig;
    /** A reconnect is under way; ReconnectCallback clears it. */
    final AtomicBoolean loggingIn = new AtomicBoolean(false);
    /**
     * Guarded by its own monitor; logout iterates a copy, so a listener may add listeners without
     * a ConcurrentModificationException or holding the lock.
     */
    private final ArrayList<LogoutListener> logoutListeners = new ArrayList<>();
    /**
     * Bound to the main looper, so reconnectCheck always runs on the main thread whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in cancelTimeout and scheduleDelayClose can find and
     * drop a pending check.
     */
    private final Runnable reconnectCheck = new Runnable() {
        @Override
        public void run() {
            doReconnect("delay check");
        }
    };
    /**
     * Volatile because setInCall and scheduleDelayClose can run on different threads.
     */
    private volatile boolean inCall;
    /**
     * Set by logoutFromServer and cleared by logout after reading, so a later plain logout() does
     * not answer the same callback again.
     */
    private volatile ResultListener logoutCallback;

    /**
     * Only stores the collaborators; nothing is sent until a binder call or doReconnect.
     */
    public LoginManager(Context context, ConnectionSender lbs, PacketSender linkd, UserInfoStub config, ConfigWrapper networkConfig) {
        this.context = context;
        this.protocolService = lbs;
        this.linkdConnector = linkd;
        this.config = config;
        this.networkConfig = networkConfig;
    }

    /* ~~ ILoginManager (binder side): each call queues its task ~~ */

    /**
     * Asked on every network change or start command: reconnects linkd when it is not connected, for
     * a logged-in account or, without a cookie, as a visitor (the linkd manager's visitor path).
     */
    @Override
    public final void reconnect(String reason) {
        // Runs on the binder thread instead of being queued; it returns at once when linkd is
        // valid or a reconnect is already in progress.
        doReconnect(reason);
    }

    /** Registers the phone number with its pin code (plus the profile keys/values and invite code). */
    @Override
    public final void registerWithPin(long phoneNo, byte[] pinCode, boolean registerAgain, LoginResultListener listener, String[] keys, String[] values, String inviteCode) {
        // LoginTask takes the pin before the phone number, the reverse of this method's
        // parameters; keep that order if either signature changes.
        TaskScheduler.getInstance().execute(TaskType.NETWORK, new LoginTask(this, listener, pinCode, phoneNo, registerAgain, keys, values, inviteCode));
    }

    /** Logs in with the phone number and password, verifying the device. */
    @Override
    public final void registerDevice(long accountToken, byte[] password, boolean removeDupDevice, LoginResultListener listener) {
        // The duplicate-device choice becomes the string "1" or "0", which fills the same
        // capability slot loginWithDeviceVerify uses, so both share SendDataTask.
        TaskScheduler.getInstance().execute(TaskType.NETWORK, new SendDataTask(this, listener, accountToken, password, removeDupDevice ? "1" : "0"));
    }

    /** Logs in with a third-party account: its open id, token and the install channel. */
    @Override
    public final void loginByOtherAccount(String openId, String token, int businessType, String channel, LoginResultListener listener) {
        // doLoginInternal takes the business type as a short.
        TaskScheduler.getInstance().execute(TaskType.NETWORK, new SendMessageTask(this, listener, openId, token, businessType, channel));
    }

    /** Logs in with a user name (phone or id) and password. */
    @Override
    public final void loginWithPassword(String userName, String password, LoginResultListener listener) {
        TaskScheduler.getInstance().execute(TaskType.NETWORK, new SendCommandTask(this, listener, userName, password));
    }

    /**
     * Logs in with phone, password and a caller-given capability string, through the same task as
     * registerDevice.
     */
    @Override
    public final void loginWithDeviceVerify(long phone, byte[] password, String capability, LoginResultListener listener) {
        TaskScheduler.getInstance().execute(TaskType.NETWORK, new SendDataTask(this, listener, phone, password, capability));
    }

    /** Logs in with the phone number and the pin code sent to it. */
    @Override
    public final void loginWithPin(long phoneNo, byte[] pinCode, LoginResultListener listener) {
        TaskScheduler.getInstance().execute(TaskType.NETWORK, new ReloginTask(this, listener, phoneNo, pinCode, false));
    }

    /**
     * Tells the logout listeners, wipes the account, drops the linkd session, tells the app's
     * processes (LOCAL_LOGOUT) and then reports to the callback set by logoutFromServer.
     */
    @Override
    public final void logout() {
        LogDelegate.info(TAG, "logout");
        // Copy under the lock and call outside it, so a slow or re-entrant listener cannot block
        // addLogoutListener.
        ArrayList<LogoutListener> listeners;
        synchronized (logoutListeners) {
            listeners = new ArrayList<>(logoutListeners);
        }
        for (LogoutListener l : listeners) {
            l.onLogout();
        }
        // Listeners run before the account is wiped, so they can still read it.
        config.logout();
        // through the wrapper, so the visitor flag that the UI reads follows the cookie
        networkConfig.setCookie(null);
        // Drops the linkd session; the next doReconnect finds it invalid and may connect again as
        // a visitor.
        linkdConnector.reset();
        PushSdk.onLogout();
        Intent intent = new Intent("com.eldatia.share.action.LOCAL_LOGOUT");
        // Limits the broadcast to this app's own package, so other apps do not receive it.
        intent.setPackage("com.eldatia.share");
        context.sendBroadcast(intent);
        // Read into a local and cleared before calling, so a failing remote callback still leaves
        // the field empty.
        ResultListener callback = logoutCallback;
        logoutCallback = null;
        if (callback != null) {
            try {
                callback.onComplete();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Logs out with the server: linkd's logout request, then logout() here, which reports to callback. */
    @Override
    public final void logoutFromServer(ResultListener callback) {
        // Stored before the request, so the logout() triggered by its reply finds it.
        logoutCallback = callback;
        linkdConnector.addListener(new BundleListener() {
            @Override
            public void handleBundle(Bundle result) {
                // Any reply bundle leads to a local logout; its contents are not examined.
                logout();
            }
        });
    }

    /**
     * Resets the password of userName with a pin code: fetches a new salt, then sends the new
     * password encrypted with it.
     */
    @Override
    public final void updatePassword(String userName, byte[] oldPassword, byte[] newPassword, byte[] pinCode, ResultListener callback) {
        // Stays 0 when the user name is not a number; the request still goes out with the raw
        // name.
        long telNo = 0L;
        try {
            telNo = Long.parseLong(userName);
        } catch (NumberFormatException e) {
            LogDelegate.info(TAG, "verifyCredentials: user name is not a number");
        }
        // The session id is handed to the salt callback, which continues into the second step of
        // updatePassword.
        String sid = SessionStatManager.getInstance().markSessionStart(SESSION_SALT);
        // Same salt request as loginWithPassword, except that the boolean is true here.
        if (!protocolService.sendTagged(sid, userName, config.getUid(), telNo, true,
                new UpdatePasswordSaltCallback(this, sid, pinCode, telNo, newPassword, callback))) {
            // Refused send: closes the session with 2 and reports 2 to the ResultListener,
            // mirroring failLogin.
            SessionStatManager.getInstance().markSessionEnd(sid, 2);
            if (callback != null) {
                try {
                    callback.onCompleteWithCode(2);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /* ~~ the work of the tasks ~~ */

    final void registerWithPin(LoginResultListener callback, byte[] pinCode, long phone, boolean registerAgain, String[] keys, String[] values, String extra) {
        String sid = SessionStatManager.getInstance().markSessionStart(SESSION_LOGIN);
        // The pin bytes become a String in the platform default charset; a null pin is sent as
        // null.
        String pin = pinCode == null ? null : new String(pinCode);
        // App name and key come from the AppConfig singleton; extra carries the invite code given
        // to the binder method.
        if (!protocolService.sendFullMessage(sid, phone, AppConfig.getInstance().appName, AppConfig.getInstance().appKey, registerAgain, pin, keys, values, extra, new PinCodeLoginCallback(this, sid, callback))) {
            failLogin(sid, callback);
        }
    }

    final void loginWithPassword(LoginResultListener callback, String userName, String password) {
        // A non-numeric name, such as an email address, leaves telNo at 0.
        long telNo = 0L;
        try {
            telNo = Long.parseLong(userName);
        } catch (NumberFormatException e) {
            LogDelegate.info(TAG, "loginByEmail: user name is not a number");
        }
        String sid = SessionStatManager.getInstance().markSessionStart(SESSION_SALT);
        // The salt is fetched first; PasswordSaltCallback holds the plain password to continue
        // once it arrives.
        if (!protocolService.sendTagged(sid, userName, config.getUid(), telNo, false, new PasswordSaltCallback(this, password, sid, userName, callback))) {
            failLogin(sid, callback);
        }
    }

    final void loginWithDeviceVerify(LoginResultListener callback, long phone, byte[] password, String capability) {
        String sid = SessionStatManager.getInstance().markSessionStart(SESSION_LOGIN);
        if (!protocolService.sendBinary(sid, phone, password, capability, 0, new PinCodeLoginCallback(this, sid, callback))) {
            failLogin(sid, callback);
        }
    }

    final void loginWithPin(LoginResultListener callback, long phone, byte[] pinCode, boolean resetPassword) {
        String sid = SessionStatManager.getInstance().markSessionStart(SESSION_LOGIN);
        if (!protocolService.sendBinaryFlag(sid, phone, pinCode, resetPassword, new PinCodeLoginCallback(this, sid, callback))) {
            failLogin(sid, callback);
        }
    }

    final void doLoginInternal(LoginResultListener callback, String openId, String token, short businessType, String channel) {
        String sid = SessionStatManager.getInstance().markSessionStart(SESSION_LOGIN);
        // The same login type goes into the request and into the callback.
        if (!protocolService.sendSigned(sid, openId, token, businessType, LOGIN_TYPE_THIRD_PARTY, channel, new OtherAccountLoginCallback(this, LOGIN_TYPE_THIRD_PARTY, sid, callback))) {
            failLogin(sid, callback);
        }
    }

    /** Second step of updatePassword, once the new salt is known. */
    final void updatePassword(long telNo, byte[] pinCode, byte[] newSalt, byte[] newPassword, ResultListener listener) {
        PasswordResetReq req = new PasswordResetReq();
        req.appId = config.getAppId();
        req.telNo = telNo;
        // pinCode and newPassword must be non-null here, since new String throws
        // NullPointerException on null.
        req.pinCode = new String(pinCode);
        req.newSalt = newSalt;
        // The new password is encrypted with the salt fetched in the first step, the same salt
        // sent beside it.
        req.encryptedPasswd = DeviceInfoUtils.encryptPassword(new String(newPassword), newSalt);
        req.deviceId = DeviceInfoUtils.getDeviceId(context);
        // This second step goes over linkd, not the LBS.
        linkdConnector.send(req, new UpdatePasswordRequestCallback(this, listener));
    }

    /** 200 completes the password reset; any other code fails with it. */
    static void handleVerifyResponse(AccountVerifyRes res, ResultListener listener) {
        // Logged before the null check, so the result is recorded even with no listener.
        LogDelegate.info(TAG, "password reset res:" + res.resCode);
        if (listener == null) {
            return;
        }
        try {
            // For example resCode 200 calls onComplete, while 453 calls onCompleteWithCode(453).
            if (res.resCode == 200) {
                listener.onComplete();
            } else {
                listener.onCompleteWithCode(res.resCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** Final answer of a login; a dead remote listener is only logged. */
    final void notifyResult(LoginResultListener callback, boolean success, int resultCode, String resultData) {
        LogDelegate.info(TAG, "login result success=" + success + ", code=" + resultCode);
        // A null listener makes the result only logged.
        if (callback == null) {
            return;
        }
        try {
            if (success) {
                callback.onLoginSuccess();
            } else {
                // resultData may be null, as failLogin passes.
                callback.onLoginFailed(resultCode, resultData);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The LBS refused the request outright (not ready): the login fails with 2 (no network). */
    private void failLogin(String sid, LoginResultListener callback) {
        // The same 2 closes the session stat and goes to the listener.
        SessionStatManager.getInstance().markSessionEnd(sid, 2);
        notifyResult(callback, false, 2, null);
    }

    /* ~~ connection keeping, driven by MasalaClient ~~ */

    final void doReconnect(String reason) {
        // Nothing to do while linkd is connected; no session stat is opened.
        if (linkdConnector.isValid()) {
            return;
        }
        // Lets only one reconnect run at once; if ReconnectCallback never clears the flag, every
        // later call returns here.
        if (!loggingIn.compareAndSet(false, true)) {
            return;
        }
        LogDelegate.info(TAG, "doReconnect: " + reason);
        String sid = SessionStatManager.getInstance().markSessionStart(SESSION_RECONNECT);
        // elapsedRealtime is monotonic, so the callback can measure the reconnect time even if the
        // wall clock changes.
        linkdConnector.registerListener(sid, new ReconnectCallback(this, sid, SystemClock.elapsedRealtime()));
    }

    public final void addLogoutListener(LogoutListener listener) {
        synchronized (logoutListeners) {
            // Duplicates, by equals, are ignored, so a listener is told at most once per logout.
            if (!logoutListeners.contains(listener)) {
                logoutListeners.add(listener);
            }
        }
    }

    /** The linkd state changed: a pending reconnect check is no longer needed. */
    public final void cancelTimeout() {
        handler.removeCallbacks(reconnectCheck);
    }

    /**
     * After a foreground or call change, checks a little later whether linkd should be reconnected
     * (a logged-in account or a visitor, while the app is in front or in a call).
     */
    public final void scheduleDelayClose() {
        // Removing first keeps at most one check pending; calls at 0 s and 0.6 s give a single
        // check at 1.6 s.
        handler.removeCallbacks(reconnectCheck);
        // With no call and settings2 disabled nothing is posted, but the earlier pending check is
        // still dropped.
        if (inCall || networkConfig.getSettings2().getEnabled()) {
            handler.postDelayed(reconnectCheck, RECONNECT_CHECK_DELAY_MS);
        }
    }

    public final void setInCall(boolean inCall) {
        // Only records the state; scheduleDelayClose must run afterwards for it to take effect.
        this.inCall = inCall;
    }
}
