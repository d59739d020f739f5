/*
 * Handles the result of the pin-code login in ForgetPasswordActivity's flow. On success it marks
 * the login done, stores the phone number and, for an auto-filled pin, sets the active phone. It
 * then stops the countdown, asks the activity to update the password and reports the login. On
 * failure it hides the progress, shows the error text and reports the failure as either a system
 * failure or a user failure. It reads and changes the activity's mPhone and mIsPinAutoFilled
 * fields directly.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;

/**
 * Runs after logging in with a pin code. On success it stores the phone and then sets the new
 * password.
 */
final class ResetPasswordLoginCallback implements LoginResultListener {
    /**
     * Supplies the phone, the auto-fill flag, the progress, the countdown and the password update.
     */
    final ForgetPasswordActivity activity;
    /**
     * Only used when the pin was auto-filled.
     */
    final long autoFillPinId;
    /**
     * Applied only after the pin-code login has succeeded.
     */
    final String newPassword;

    ResetPasswordLoginCallback(ForgetPasswordActivity activity, long autoFillPinId, String newPassword) {
        this.activity = activity;
        this.autoFillPinId = autoFillPinId;
        this.newPassword = newPassword;
    }

    @Override
    public final IBinder asBinder() {
        // No binder is supplied, so anything asking for one gets null.
        return null;
    }

    @Override
    public final void onLoginSuccess() throws RemoteException {
        LogDelegate.debug(ForgetPasswordActivity.TAG, "login with pin code success");
        // The login is marked as succeeded before any service call, so a later unbound-service
        // error does not undo it.
        LoginUtils.onLoginSucceeded(-2, false);
        // An unbound service skips the rest of this block, including storing the phone and
        // clearing the auto-fill flag, but the method still continues.
        try {
            activity.getApplicationContext();
            ConfigServiceProxy.resetLoginImsi();
            PrefsHolder.appStatusPrefs.preBindPhoneNum.set(activity.mPhone);
            // The active phone is set only when the pin was auto-filled; the flag is cleared
            // afterwards so it is not reused.
            if (activity.mIsPinAutoFilled) {
                activity.getApplicationContext();
                ConfigServiceProxy.setCurActivePhone(autoFillPinId);
            }
            activity.mIsPinAutoFilled = false;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Hiding the progress does not end the flow, because the countdown stop and the
            // password update below still run.
            activity.hideProgress();
        }
        // The countdown is stopped before the password update so the resend button cannot fire
        // while the update runs.
        activity.stopCountDown();
        // A separate try, so the password update is attempted even when the block above failed.
        try {
            activity.updatePassword(newPassword);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            activity.hideProgress();
        }
        // Called before the event below, which reads IdStat.cachedId.
        IdStat.getStorageId();
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginSucess", null);
        // The login is reported and the login type stored whether or not the password update
        // succeeded.
        StatisSdk.getInstance().reportUserLogin(activity.getApplicationContext().getApplicationContext(), "phone");
        LoginThirdPrefs.setLoginType(activity, 4);
    }

    @Override
    public final void onLoginFailed(int errorCode, String message)
            throws RemoteException {
        // The progress is hidden first, so the screen is usable again before the error toast.
        activity.hideProgress();
        LogDelegate.debug(ForgetPasswordActivity.TAG,
                "login with pin code failed " + errorCode);
        // ErrorMessageUtils picks the text from errorCode, and the toast is shown for the long
        // duration.
        activity.showToast(ErrorMessageUtils.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG);
        // Every failure gets this event before the split below.
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginFail", null);
        // Error 13 while the network is up is reported as a system failure and also triggers a
        // network report. All other failures are reported as user failures together with their
        // code.
        if (errorCode == 13 && NetworkUtils.isNetworkConnected()) {
            Property property = new Property();
            property.putString("LoginFail",
                    "loginWithPinCodeAndResetPasswd");
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginFailSystem", null,
                    property);
            Intent intent = new Intent(
                    "com.eldatia.share.action.REPORT_NETWORK_STATISTIC");
            // setPackage limits delivery to this app's own receivers.
            intent.setPackage("com.eldatia.share");
            // The same label is used in the event property and in the broadcast extra.
            intent.putExtra("EXTRA", "loginWithPinCodeAndResetPasswd");
            activity.sendBroadcast(intent);
        } else {
            // The code is appended to the label, so code 7 gives
            // "loginWithPinCodeAndResetPasswd:7".
            Property property = new Property();
            property.putString(
                    "LoginFail",
                    "loginWithPinCodeAndResetPasswd:" + errorCode);
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginFailUser", null,
                    property);
        }
    }
}
