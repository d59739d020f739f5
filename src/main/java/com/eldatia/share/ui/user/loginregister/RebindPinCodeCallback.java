/*
 * Receives the outcome of requesting a PIN for rebinding a phone. On success it stores the SMS
 * template, tells the user the code went to mCurrentPhone and starts the SMS retriever. On failure
 * it reacts by error code and, for most codes, restores the resend button.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.utils.ErrorMessageUtils;
import sg.bigo.log.LogDelegate;

final class RebindPinCodeCallback implements PinCodeListener {
    final PinCodeVerifyActivityV2 activity;
    RebindPinCodeCallback(PinCodeVerifyActivityV2 pinCodeVerifyActivityV2) {
        activity = pinCodeVerifyActivityV2;
    }

    @Override public IBinder asBinder() {
        return null;
    }

    @Override public void onFailure(int errorCode) throws RemoteException {
        LogDelegate.debug(PinCodeVerifyActivityV2.TAG, "getPinCodeForRebindPhone onOpFailed " + errorCode);

        // Codes 522 and 409 return early and leave the countdown running. Only other codes fall
        // through to show an alert and reset the resend button.
        if (errorCode == 522) {
            activity.showToast(
                    activity.getString(R.string.pin_already_sent, activity.mCurrentPhone),
                    Toast.LENGTH_LONG);
            return;
        } else if (errorCode == 409) {
            activity.showRebindAlertDialog();
            return;
        } else {
            activity.showCommonAlert(0,
                    ErrorMessageUtils.getErrorMessage(activity, errorCode), null);
        }

        activity.stopCountDown();
        activity.mBtnResend.setEnabled(true);
        activity.mBtnResend.setText(activity.getString(R.string.verify_resend));
    }

    @Override public void onSuccess(String smsTemplate, int cCode, long validTime, String appHash) throws RemoteException {
        LogDelegate.debug(PinCodeVerifyActivityV2.TAG,
                "getPinCodeForRebindPhone onOpSuccess, SMS template:" + smsTemplate);
        // The template is stored on the activity before the SMS retriever is started.
        activity.mSmsTemplate = smsTemplate;
        activity.showToast(activity.getString(R.string.has_send_pin, activity.mCurrentPhone), Toast.LENGTH_LONG);
        // start waiting for the pin code SMS
        activity.startGoogleSMSRetriever();
    }
}
