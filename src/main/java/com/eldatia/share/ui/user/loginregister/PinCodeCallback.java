/*
 * Receives the result of a pin code request for ForgetPasswordActivity. Success stores the SMS
 * template and shows a sent toast. Failure shows a message and, except for code 522, stops the
 * countdown and re-enables resending.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.utils.ErrorMessageUtils;

import sg.bigo.log.LogDelegate;

final class PinCodeCallback implements PinCodeListener {
    final ForgetPasswordActivity activity;

    PinCodeCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onSuccess(String smsTemplate, int num, long sendCodeTime, String lbsIp)
            throws RemoteException {
        LogDelegate.debug(ForgetPasswordActivity.TAG, "get pin code success, SMS template:"
                + smsTemplate
                + ", c_code:"
                + num);
        activity.mSmsTemplate = smsTemplate;
        // This toast uses mCurrentPhone, while the 522 case below uses mPhone.
        activity.showToast(activity.getString(R.string.has_send_pin, activity.mCurrentPhone), Toast.LENGTH_LONG);
    }

    @Override
    public final void onFailure(int errorCode) throws RemoteException {
        LogDelegate.debug(ForgetPasswordActivity.TAG, "get pin code failed " + errorCode);
        // Code 522 only shows a toast and returns, leaving the countdown and the button state
        // untouched.
        if (errorCode == 522) {
            activity.showToast(
                    activity.getString(R.string.pin_already_sent, activity.mPhone),
                    Toast.LENGTH_LONG);
            return;
        }
        activity.showToast(ErrorMessageUtils.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG);
        activity.stopCountDown();
        activity.mBtnResend.setEnabled(true);
        // For 422 the button is enabled but keeps its current countdown text.
        if (errorCode != 422) {
            activity.mBtnResend.setText(
                    activity.getString(R.string.verify_resend));
        }
    }
}
