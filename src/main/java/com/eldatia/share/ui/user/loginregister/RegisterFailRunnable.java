/*
 * Runs the UI work for a failed phone sign-up; RegisterWithPinCallback posts it to the activity's
 * mUIHandler. It hides progress, clears login data and reports SignupFail with the code. It then
 * shows a message picked by error code, stops the countdown, restores the resend button, and
 * finally reports the failure as a system or user login failure.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.eldatia.share.utils.LoginUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;

final class RegisterFailRunnable implements Runnable {
    final RegisterWithPinCallback registerCallback;
    final int errorCode;
    /**
     * The error code is captured when the runnable is built, so run() sees the value from the
     * failed callback whenever the handler executes it.
     */
    RegisterFailRunnable(RegisterWithPinCallback registerWithPinCallback, int errorCode) {
        registerCallback = registerWithPinCallback;
        this.errorCode = errorCode;
    }

    @Override public void run() {
        registerCallback.activity.hideProgress();
        LoginUtils.clearLoginData();

        Property statProperty = new Property();
        statProperty.putString("SignUpFail", String.valueOf(errorCode));
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupFail", null, statProperty);

        // Code 524 also broadcasts a login-trouble notice through the activity. Code 420 shows the
        // fixed error_signup_over_times string through ToastUtils instead of the mapped message.
        if (errorCode == 524) {
            registerCallback.activity.showToast(ErrorMessageUtils.getErrorMessage(registerCallback.activity, errorCode), Toast.LENGTH_LONG);
            PinCodeVerifyActivityV2.broadcastLoginTrouble(registerCallback.activity);
        } else if(errorCode == 420) {
            ToastUtils.showToast(registerCallback.activity.getResources().getString(R.string.error_signup_over_times));
        } else {
            registerCallback.activity.showToast(ErrorMessageUtils.getErrorMessage(registerCallback.activity, errorCode), Toast.LENGTH_LONG);
        }

        // This happens for every error code, so the resend button is always usable after a failed
        // sign-up.
        registerCallback.activity.stopCountDown();
        registerCallback.activity.mBtnResend.setEnabled(true);
        registerCallback.activity.mBtnResend.setText(registerCallback.activity.getString(R.string.verify_resend));

        // Error 13 with a connected network goes to LoginFailSystem plus a network-statistics
        // broadcast. Otherwise the code is appended; for example, 420 gives LoginFailUser with
        // PinCodeVerifyActivityV2:registerPhoneAndLoginWithPinCode:420.
        if (errorCode == 13 && NetworkUtils.isNetworkConnected()) {
            Property failProperty = new Property();
            failProperty.putString(
                    "LoginFail",
                    "PinCodeVerifyActivityV2:registerPhoneAndLoginWithPinCode");
            HiidoSDK.getInstance().reportEvent(
                    IdStat.cachedId,
                    "LoginFailSystem",
                    null,
                    failProperty);

            Intent intentNetDetect = new Intent("com.eldatia.share.action.REPORT_NETWORK_STATISTIC");
            intentNetDetect.setPackage("com.eldatia.share");
            intentNetDetect.putExtra(
                    "EXTRA",
                    "PinCodeVerifyActivityV2:registerPhoneAndLoginWithPinCode");
            registerCallback.activity.sendBroadcast(intentNetDetect);
        } else {
            Property failProperty = new Property();
            failProperty.putString(
                    "LoginFail",
                    "PinCodeVerifyActivityV2:registerPhoneAndLoginWithPinCode:" + errorCode);
            HiidoSDK.getInstance().reportEvent(
                    IdStat.cachedId,
                    "LoginFailUser",
                    null,
                    failProperty);
        }
    }
}
