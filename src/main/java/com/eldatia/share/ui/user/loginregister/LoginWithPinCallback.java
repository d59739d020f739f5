/*
 * Receives the result of a PIN-based login for the PIN page, reading mOpType, mBindRecommand and
 * the view state of the activity passed in. On success it resets the login IMSI, stops the
 * countdown, opens PWSettingActivity with the PIN and a source picked from mOpType, posts
 * bind_phone_success, refreshes the statistics ids and closes the page. On failure it sets running
 * status 3, clears the IMSI and logs out. It then shows a toast and an alert whose positive button
 * leads to the login page, and reports the failure as either a system or a user failure.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.R;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;

final class LoginWithPinCallback implements LoginResultListener {
    final PinCodeVerifyActivityV2 activity;
    final long userId;
    final String pinCode;

    LoginWithPinCallback(final PinCodeVerifyActivityV2 activity,
                            long tempUid, String pinCode) {
        this.activity = activity;
        this.userId = tempUid;
        this.pinCode = pinCode;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        LogDelegate.info(PinCodeVerifyActivityV2.TAG, "login with pin code success");
        try {
            activity.getApplicationContext();
            ConfigServiceProxy.resetLoginImsi();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        activity.stopCountDown();
        activity.hideProgress();

        // The source defaults to the bind flow. Only OPERATION_THIRD_PARTY_LOGIN_BIND_PHONE
        // switches the password page to its third-party variant.
        int from = PWSettingActivity.KEY_FROM_SET_PSW_BY_BIND;
        if (PinCodeVerifyActivityV2.OPERATION_THIRD_PARTY_LOGIN_BIND_PHONE == activity.mOpType) {
            from = PWSettingActivity.KEY_FROM_THIRD_PARTY_LOGIN_BIND_PHONE;
        }

        // The verified PIN goes to the password page as extra_key_pincode, together with the
        // chosen source and the mBindRecommand flag.
        Intent intent = new Intent(activity, PWSettingActivity.class);
        intent.putExtra("extra_key_from", from);
        intent.putExtra("extra_key_pincode", pinCode);
        intent.putExtra("extra_key_bind_rec", activity.mBindRecommand);
        activity.startActivity(intent);

        // 通知绑定手机成功
        EventBus.getInstance().post("bind_phone_success", null);

        // The stat id is reloaded from storage and copied to HiidoReporter.lastUid, so the
        // LoginSucess event below and later HiidoReporter events use the same refreshed id.
        HiidoReporter.lastUid = IdStat.cachedId = IdStat.getStorageId();
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginSucess", null);

        StatisSdk.getInstance().reportUserLogin(activity.getApplicationContext(), "phone");

        // Finish when success.
        activity.finish();
        // This runs after finish(). finish() only requests closing, so the activity is still
        // usable as a Context here.
        LoginThirdPrefs.setLoginType(activity, 4);
    }

    @Override
    public void onLoginFailed(int errorCode, String message) throws RemoteException {
        LogDelegate.info(PinCodeVerifyActivityV2.TAG, "regetCookie failed " + errorCode);
        // On failure the running status is set to 3, the login IMSI is cleared and the account is
        // logged out before the user is told.
        AppStatusPrefs.setRunningStatus(activity, 3);
        try {
            ConfigServiceProxy.clearLoginImsi();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ShareServiceHelper.logout();
        activity.hideProgress();
        ToastUtils.showToast(activity.getString(R.string.setting_phone_rebind_reget_cookie_failed));
        // The same message appears twice, once as a toast and once as an alert. Passing
        // RebindFailDialogCallback lets the alert's positive button reach this.activity through
        // its loginCallback field.
        activity.showCommonAlert(0, activity.getString(R.string.setting_phone_rebind_reget_cookie_failed),
                new RebindFailDialogCallback(this));
        // Error 13 with a connected network is reported as LoginFailSystem and also triggers a
        // network-statistics broadcast. Any other code, or 13 while offline, is reported as
        // LoginFailUser with the code appended; for example, 7 gives
        // PinCodeVerifyActivityV2:loginWithPinCode:7.
        if (errorCode == 13 && NetworkUtils.isNetworkConnected()) {
            Property statProperty = new Property();
            statProperty.putString(
                    "LoginFail",
                    "PinCodeVerifyActivityV2:loginWithPinCode");
            HiidoSDK.getInstance().reportEvent(
                    IdStat.cachedId,
                    "LoginFailSystem",
                    null,
                    statProperty);

            Intent intentNetDetect = new Intent("com.eldatia.share.action.REPORT_NETWORK_STATISTIC");
            // Restricting the intent to the app's package keeps this broadcast inside the
            // application.
            intentNetDetect.setPackage("com.eldatia.share");
            intentNetDetect.putExtra(
                    "EXTRA",
                    "PinCodeVerifyActivityV2:loginWithPinCode");
            activity.sendBroadcast(intentNetDetect);
        } else {
            Property statProperty = new Property();
            statProperty.putString(
                    "LoginFail",
                    "PinCodeVerifyActivityV2:loginWithPinCode:" + errorCode);
            HiidoSDK.getInstance().reportEvent(
                    IdStat.cachedId,
                    "LoginFailUser",
                    null,
                    statProperty);
        }
    }
}
