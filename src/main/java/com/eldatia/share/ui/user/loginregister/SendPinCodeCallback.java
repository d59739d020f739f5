/*
 * Receives the outcome of a plain PIN request on the PIN page. Both paths hide the progress
 * indicator first. On success it logs the SMS template and country code, tells the user the code
 * went to mCurrentPhone and starts the SMS retriever. On failure it shows either an alert with a
 * statistics report or a toast, depending on the error code.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.log.LogDelegate;

final class SendPinCodeCallback implements PinCodeListener {
    final PinCodeVerifyActivityV2 activity;
    SendPinCodeCallback(PinCodeVerifyActivityV2 pinCodeVerifyActivityV2) {
        activity = pinCodeVerifyActivityV2;
    }

    @Override public IBinder asBinder() {
        return null;
    }

    @Override public void onSuccess(String smsTemplate, int cCode, long validSeconds, String appHash) throws RemoteException {
        activity.hideProgress();
        LogDelegate.info(PinCodeVerifyActivityV2.TAG,
                "get pin code success, SMS template:" + smsTemplate + ", c_code:" + cCode);
        activity.showToast(activity.getString(R.string.has_send_pin, activity.mCurrentPhone), Toast.LENGTH_LONG);
        activity.startGoogleSMSRetriever();
    }

    @Override public void onFailure(int errorCode) throws RemoteException {
        LogDelegate.debug(PinCodeVerifyActivityV2.TAG, "getPinCodeForRebindPhone onOpFailed " + errorCode);
        activity.hideProgress();
        // Every code except 522 shows the mapped alert and reports SignupFailNotReceivePIN with
        // the code. Code 522 only shows a toast and sends no report.
        if (errorCode != 522) {
            activity.showCommonAlert(0,
                    ErrorMessageUtils.getErrorMessage(activity, errorCode), null);
            // Report hiido error event
            Property statProperty = new Property();
            statProperty.putString("SignUpFail", String.valueOf(errorCode));
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId,
                    "SignupFailNotReceivePIN", null, statProperty);
        } else {
            // This toast uses mPhoneWithCountry, while the success toast uses mCurrentPhone.
            activity.showToast(activity.getString(R.string.pin_already_sent, activity.mPhoneWithCountry), Toast.LENGTH_LONG);
        }
    }
}
