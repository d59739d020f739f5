/*
 * Receives the outcome of a password login for LoginByAllActivity. On success it runs a success
 * task on the UI thread, reports a success event and stores login type 4. On failure it hides
 * progress, shows an alert or toast chosen by the result code, then reports a failure event plus a
 * system or user failure event. Both paths tag their event as phone or other login from the
 * activity's mIsLoginByPhone flag.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

final class LoginResultCallback implements LoginResultListener {
    final LoginByAllActivity activity;

    LoginResultCallback(LoginByAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final IBinder asBinder() {
        // No Binder object backs this listener; it is used as a plain Java object.
        return null;
    }

    @Override
    public final void onLoginSuccess() throws RemoteException {
        LogDelegate.debug("LoginByAllActivity", "loginWithPassword success");
        // LoginResultAdapter delivers both results on the main thread (CallbackPoster), so this
        // runs the task at once.
        this.activity.runOnUiThread(new PhoneLoginSuccessTask(this));
        //report login success
        Property p = new Property();
        if (activity.mIsLoginByPhone) {
            p.putString("LoginWay", "LoginByAllActivity:loginWithPhone:");
        } else {
            p.putString("LoginWay", "LoginByAllActivity:loginWithCM Free Calls/Email:");
        }
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginSucess", null, p);
        LoginThirdPrefs.setLoginType(activity, 4);
    }

    @Override
    public final void onLoginFailed(final int resCode, String msg) throws RemoteException {
        // Done before any branch, so progress is hidden even when no alert is shown.
        activity.hideProgress();
        LogDelegate.debug("LoginByAllActivity", "login with error " + resCode);
        activity.reportPhonePWLoginResult(false, resCode);
        LoginUtils.reportLoginStart();
        if (resCode == 33) {
            activity.showCommonAlert(0, ErrorMessageUtils.getErrorMessage(activity, resCode), null);
        } else if (resCode == 23) {
            // Reads the stored failure-tip count from the PREF_LOGIN store, with 0 when the key is
            // absent.
            int errorCount = (Integer) PrefsHelper.getValue("PREF_LOGIN", "KEY_PHONE_LOGIN_FAIL_TIPS_COUNT", Integer.valueOf(0), 0);
            // At a stored count of 3 or more the reset dialog is shown and the count is left
            // unchanged; below 3 the count is raised by one and a short toast is shown, so counts
            // 0, 1 and 2 each give a toast.
            if (errorCount >= 3) {
                //report
                LoginStatReporter.getInstance().reportAction(28);
                HiidoReporter.reportEventWithParams(HiidoReporter.lastUid ,"BL_LoginPhone_Times_Fail_SHOW" ,null);
                // The dialog's button clicks go to a PhoneLoginFailListener built around this
                // callback.
                activity.showAlter(R.string.str_login_fail_count_tips_title, activity.getString(R.string.str_login_fail_count_tips_content), R.string.str_reset, R.string.str_not_now, new PhoneLoginFailListener(this));
            } else {
                AppPrefs.setLoginFailTipsCount(++errorCount);
                activity.showToast(R.string.user_or_pwd_err, Toast.LENGTH_SHORT);
            }
        } else if (resCode == 25) {
            // An empty server message falls back to the prohibit_msg string, and the same text is
            // shown both as an alert and as a toast.
            activity.showCommonAlert(0, TextUtils.isEmpty(msg) ? activity.getString(R.string.prohibit_msg) : msg, null);
            ToastUtils.showToast(TextUtils.isEmpty(msg) ? activity.getString(R.string.prohibit_msg) : msg);
        } else if (!NetworkUtils.isNetworkConnected() || resCode != 13) {
            activity.showCommonAlert(0, ErrorMessageUtils.getErrorMessage(activity, resCode), null);
        }
        Property p = new Property();
        if (activity.mIsLoginByPhone) {
            p.putString("LoginWay", "LoginByAllActivity:loginWithPhone:");
        } else {
            p.putString("LoginWay", "LoginByAllActivity:loginWithCM Free Calls/Email:");
        }
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginFail", null, p);
        // Code 13 on a device passing checkSystemProp is reported as a system failure and sends a
        // network-statistic broadcast limited to this package; every other case is reported as a
        // user failure with the code appended.
        if (resCode == 13 && SystemPropUtil.checkSystemProp(activity)) {
            p = new Property();
            p.putString("LoginFail", "LoginByAllActivity:loginWithPassword");
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginFailSystem", null, p);
            Intent intent = new Intent("com.eldatia.share.action.REPORT_NETWORK_STATISTIC");
            intent.setPackage("com.eldatia.share");
            intent.putExtra("EXTRA", "LoginByAllActivity:loginWithPassword");
            activity.sendBroadcast(intent);
        } else {
            p = new Property();
            p.putString("LoginFail", "LoginByAllActivity:loginWithPassword:" + resCode);
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginFailUser", null, p);
        }
    }
}
