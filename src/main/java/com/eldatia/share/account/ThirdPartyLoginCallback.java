/*
 * Receives the result of the login service call made by loginWithFacebook. On success it fills the
 * manager's time, uid and first-login flag, reports the login to the statistics services, and
 * moves the rest of the flow onto the UI thread through PostLoginRunnable. On failure it reports,
 * hides progress, and then, depending on the code, shows a dialog or an alert or posts a profile
 * fetch. After that it broadcasts LOGIN_TROUBLE.
 */
package com.eldatia.share.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.eldatia.share.utils.RangeUtils;
import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class ThirdPartyLoginCallback implements LoginResultListener {
    final int loginType;
    /**
     * Holds the access token string that loginWithFacebook passes in; it becomes
     * PostLoginRunnable's userName.
     */
    final String openId;
    final LoginManager manager;

    ThirdPartyLoginCallback(LoginManager manager, String openId) {
        this.manager = manager;
        // Fixed at 67, so the reportLoginResult calls below never take the throwing branch.
        this.loginType = 67;
        this.openId = openId;
    }

    @Override
    public final void onLoginSuccess() throws RemoteException {
        LogDelegate.info(LoginManager.TAG, "loginByOtherAccount success");
        this.manager.loginTime = System.currentTimeMillis();
        LoginManager.pendingLogin = null;
        // If the config service is unbound, uid and isFirstLogin keep their earlier values (0 and
        // false on a fresh manager) and the flow continues.
        try {
            int uid = ConfigServiceProxy.getUid();
            // uid is taken from getUid, the same value reportLoginResult prints as the
            // second half of uid_map.
            this.manager.uid = uid;
            int status = ConfigServiceProxy.getStatus();
            // Every status other than 2 is treated as a first login.
            this.manager.isFirstLogin = status != 2;
            LogDelegate.debug(LoginManager.TAG, "status:" + status + "isfirstLogin:" + this.manager.isFirstLogin);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // The stored id is cached here for every later Hiido and AppsFlyer report,
        // reportRegistration included.
        HiidoReporter.lastUid = IdStat.cachedId = IdStat.getStorageId();
        HiidoSDK.getInstance().reportLogin(IdStat.cachedId);
        this.manager.reportLoginResult(this.loginType, true, this.manager.isFirstLogin);
        LoginManager.uploadLocation();
        // isFirstLogin must be settled above, because PostLoginRunnable and the event bundle below
        // both read it.
        this.manager.activity.runOnUiThread(new PostLoginRunnable(this.manager, this.loginType, this.openId));
        Bundle logEventBundle = new Bundle();
        logEventBundle.putString("isNewUser", this.manager.isFirstLogin ? "1" : "0");
        logEventBundle.putString("loginType", this.loginType + "");
        AppEventsLogger.newLogger(this.manager.activity).logEvent("AdEvent_Login", logEventBundle);
    }

    @Override
    public final void onLoginFailed(int resCode, String resData) throws RemoteException {
        LogDelegate.info(LoginManager.TAG, "loginByOtherAccount failed reason:" + resCode + "data:" + resData);
        ((LikeBaseReporter) PostReporter.getInstance(503, PostReporter.class)).with("3rd_party_login_fail", "reason=" + resCode + ", data=" + resData);
        this.manager.reportLoginResult(this.loginType, false, false);
        this.manager.activity.hideProgress();
        switch (resCode) {
            // The server text is shown in a dialog, or the built-in prohibit message when that
            // text is empty.
            case 25:
                if (TextUtils.isEmpty(resData)) {
                    resData = this.manager.context.getString(R.string.prohibit_msg);
                }
                SpannableString ss = new SpannableString(resData);
                RangeUtils.applySpanRanges(this.manager.activity, ss, resData);
                MDDialog.newBuilder().normalStyle().title(R.string.info).positiveText(R.string.ok).content(resData).cancelable(true).callback(new DismissDialogListener(this)).build().showWithActivity(this.manager.activity);
                break;
            // For type 67 this code posts a profile fetch to the main handler instead of showing
            // an error.
            case 534:
                switch (this.loginType) {
                    case 67:
                        this.manager.mainHandler.post(new FbProfileFetcher(this.manager));
                        break;
                }
                break;
            default:
                try {
                    ConfigServiceProxy.getNetworkOperator();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // Any other code gets an alert whose text ErrorMessageUtils picks for that code.
                this.manager.activity.showCommonAlert(0, ErrorMessageUtils.getErrorMessage(this.manager.activity, resCode), null);
                break;
        }
        // Sent for every failure code, after the dialog, alert or fetch has been started.
        Intent loginTroubleIt = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
        loginTroubleIt.setPackage("com.eldatia.share");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(loginTroubleIt);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
