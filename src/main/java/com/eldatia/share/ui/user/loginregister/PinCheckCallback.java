/*
 * Handles the result of checking a PIN code on the PIN page. On success it stores userId as the
 * phone number, sets RESULT_OK and reports a phone login. For login and set-password operations it
 * then opens PWSettingActivity with the PIN; every operation type finishes the page. On failure it
 * logs, hides progress, reports the code result and shows the mapped error. Error 524 also stops
 * the countdown and re-enables the resend button.
 */
package com.eldatia.share.ui.user.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.eldatia.share.utils.LoginUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;

/**
 * Callback for verifying the PIN code
 */
final class PinCheckCallback implements LoginResultListener {
    final PinCodeVerifyActivityV2 activity;
    final long userId;
    final String pinCode;

    PinCheckCallback(final PinCodeVerifyActivityV2 activity,
                        long tempUid, String pinCode) {
        this.activity = activity;
        this.userId = tempUid;
        this.pinCode = pinCode;
    }

    @Override
    public void onLoginSuccess() throws RemoteException {
        activity.hideProgress();

        try {
            // The tempUid given to the constructor is what is stored here as the phone number. If
            // the service is unbound, the success flow still continues.
            ConfigServiceProxy.setPhoneNo(userId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // This is set before finish(), so an activity that started this page for a result receives
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);

        StatisSdk.getInstance().reportUserLogin(activity.getApplicationContext(), "phone");

        // The login path also carries mPhoneWithCountry to the password page; the set-password
        // path carries mBindRecommand instead.
        if (activity.mOpType == PinCodeVerifyActivityV2.VERIFY_LOGIN_PIN_CODE) {
            LoginUtils.reportLoginSuccess();
            //jump to the password setting page
            Intent intent = new Intent(activity, PWSettingActivity.class);
            intent.putExtra("extra_key_from", PWSettingActivity.KEY_FROM_LOGIN_SET_PASSWORD);
            intent.putExtra("extra_key_pincode", pinCode);
            intent.putExtra("extra_key_fmphome", activity.mPhoneWithCountry);
            activity.startActivity(intent);
        } else if (activity.mOpType == PinCodeVerifyActivityV2.VERIFY_SET_PASSWORD_PIN_CODE) {
            Intent intent = new Intent(activity, PWSettingActivity.class);
            // Only source values 4 and 3 set extra_key_from. Any other mSourceFrom leaves that
            // extra absent from the intent.
            if (activity.mSourceFrom == 4) {
                intent.putExtra("extra_key_from", PWSettingActivity.KEY_FROM_SET_PASSWORD_BUTTON);
            } else if (activity.mSourceFrom == 3) {
                intent.putExtra("extra_key_from", PWSettingActivity.KEY_FROM_SET_PASSWORD_TIPS);
            }
            intent.putExtra("extra_key_bind_rec", activity.mBindRecommand);
            intent.putExtra("extra_key_pincode", pinCode);
            activity.startActivity(intent);
        }

        // finish pin page
        activity.finish();
        // Clears the auto-fill marker, so a later check starts with it false.
        if (activity.mIsPinAutoFilled) {
            activity.mIsPinAutoFilled = false;
        }
    }

    @Override
    public void onLoginFailed(int errorCode, String message) throws RemoteException {
        LogDelegate.info(
                PinCodeVerifyActivityV2.TAG,
                "checkPinCode fail, reason=" + errorCode + ",data=" + message + ",mOpType=" + activity.mOpType);
        activity.hideProgress();
        LoginStatReporter.getInstance().reportCodeResult();

        activity.showToast(ErrorMessageUtils.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG);
        // For 524 the countdown stops and the resend button is restored at once. Other codes leave
        // the running countdown untouched.
        if (errorCode == 524) {
            activity.stopCountDown();
            activity.mBtnResend.setEnabled(true);
            activity.mBtnResend.setText(activity.getString(R.string.verify_resend));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
