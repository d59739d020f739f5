/*
 * Binds a third-party account token to the signed-in user and reports the result to an
 * AccountListener. updateOrBindAccount turns away visitors and empty tokens, shows progress, and
 * hands a BindCallback to the live account manager. That callback later hides the progress and
 * then either delivers the token or sends an error code. bindAccount is the follow-up step that
 * writes the social info and can start a user-info sync. Errors go through notifyError, which
 * posts to a main-looper handler so that listener calls run on the UI thread.
 */
package com.eldatia.share.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.eldatia.share.R;
import com.eldatia.share.proto.account.ILiveAccountManager;
import com.eldatia.share.proto.OneShotAccountCallback;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;

public final class AccountInfoUpdater {
    Context appContext;
    AppBaseActivity activity;
    AccountListener listener;
    /**
     * The handler is bound to the main looper, so listener callbacks posted from result callbacks
     * run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public AccountInfoUpdater(AppBaseActivity activity, AccountListener listener) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.listener = listener;
    }

    /**
     * bind account or update login account.
     *
     * @param openId           account token
     * @param currentUid       current uid name
     * @param currentUserName  current switch
     * @param needSync         need to sync user info after it is bound.
     * @param updateSocialInfo update the social info after it is bound.
     */
    public final void updateOrBindAccount(String openId, String currentUid, String currentUserName, boolean needSync, boolean updateSocialInfo) {
        // The token is masked as *** in the log, so the log only shows whether it was null.
        String log = "type:67, token:" + (openId == null ? null : "***") + ", currentUidName:" + currentUid + ", currentSwitch:" + currentUserName + ", needSync:" + needSync + ", updateSocialInfo:" + updateSocialInfo;
        LogDelegate.info("AccountInfoUpdater", "updateOrBindAccount " + log);
        // Visitors may not bind accounts. The attempt is sent as a deferred stat event with a
        // stack trace of the call site, and the listener is not told.
        if (UserSession.isVisitor()) {
            String errorMsg = "Visitor bind account! " + log + ", " + Log.getStackTraceString(new Throwable());
            HashMap<String, String> map = new HashMap<>(3);
            map.put("pop_id", "3");
            map.put("action", "4");
            map.put("errorMsg", errorMsg);
            BLiveStatApi.getInstance().reportGeneralEventDefer("0102018", map);
            return;
        }

        // A null or empty token, or a closing activity, ends the call quietly: no progress is
        // shown and no listener callback is made.
        if (activity.isFinishedOrFinishing() || openId == null || openId.equals("")) {
            return;
        }

        // BindCallback hides this progress when any result arrives. The catch blocks below hide it
        // if the request cannot be sent.
        activity.showProgress(R.string.loading);
        try {
            BindCallback callback = new BindCallback(this,
                    updateSocialInfo, currentUid, currentUserName, needSync, openId);
            ILiveAccountManager manager = YYGlobals.getLiveAccountManager();
            if (manager != null) {
                try {
                    // The result arrives later at BindCallback through the OneShotAccountCallback
                    // wrapper.
                    manager.setAccountState(67, openId, true, new OneShotAccountCallback(callback));
                } catch (RemoteException e) {
                    activity.hideProgress();
                    e.printStackTrace();
                    // Code 3 is used both for a failed remote call and for a failed bind result.
                    // Code 4 is used only when the service is unbound.
                    notifyError(3);
                }
            }
        } catch (YYServiceUnboundException e) {
            activity.hideProgress();
            e.printStackTrace();
            notifyError(4);
        }
    }

    /**
     * update the social info of a 3rd-party account
     *
     * @param context          context
     * @param accountType      type
     * @param openId           openId
     * @param currentUidName   uidName of current uid.
     * @param needSync         need to sync user info after it is bound.
     * @param callback         bind callback
     */
    public static void bindAccount(Context context, int accountType, String openId, String currentUidName, boolean needSync, ResultListener callback) {
        String profileAccountType = null;
        switch (accountType) {
            // Only account type 67 maps to a profile type. Any other value leaves it null, and
            // that null is passed on to updateSocialInfo.
            case 67:
                profileAccountType = "fb";
                break;
            default:
        }
        // SyncOperationCallback runs the optional user-info sync before it forwards completion to
        // callback.
        LoginUtils.updateSocialInfo(profileAccountType, openId, currentUidName, new SyncOperationCallback(needSync, context, callback));

    }

    /**
     * The error is posted instead of being sent to the listener directly, so it is delivered on
     * the main thread after the current call returns.
     */
    final void notifyError(int code) {
        handler.post(new CodeCallbackRunnable(this, code));
    }

    /**
     * Within this package, onError receives 3, 4 or 5, and onTokenReady receives the token that
     * was passed to updateOrBindAccount.
     */
    public interface AccountListener {
        void onError(int code);

        void onTokenReady(String token);
    }
}
