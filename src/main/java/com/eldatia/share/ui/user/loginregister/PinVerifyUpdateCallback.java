/*
 * Handles the result of updating the account's phone number after PIN verification. On completion
 * it records the new number as the account name and saves the country and phone into the country
 * loader and preferences. It then asks the activity to fetch a new cookie. On a result code it
 * hides progress and toasts the error unless the code is 409; code 524 re-enables resend, while
 * 409 shows the rebind dialog.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.UpdateTelephoneResultListener;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.eldatia.share.utils.location.CountryLoader;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.common.PhoneNumUtils;
import sg.bigo.log.LogDelegate;

final class PinVerifyUpdateCallback implements UpdateTelephoneResultListener {

    final PinCodeVerifyActivityV2 activity;
    final long userId;
    final String cookie;

    PinVerifyUpdateCallback(PinCodeVerifyActivityV2 activity, long userId, String cookie) {
        this.activity = activity;
        this.userId = userId;
        this.cookie = cookie;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUpdateComplete() throws RemoteException {
        // If the service is unbound, this block skips its remaining saves, but the cookie refresh
        // below sits in its own try and still runs.
        try {
            ConfigServiceProxy.setAccountName(String.valueOf(PhoneNumUtils.toLong(this.activity.mPhoneWithCountry)));
            this.activity.getApplicationContext();
            PhoneNumUtils.toLong(this.activity.mPhoneWithCountry);
            ConfigServiceProxy.resetLoginImsi();
            // preBindPhoneNum takes mCurrentPhone, while phoneNum below takes the number without
            // the country prefix.
            PrefsHolder.appStatusPrefs.preBindPhoneNum.set(this.activity.mCurrentPhone);
            CountryLoader.saveCountryCode(this.activity, this.activity.mCountryCode);
            CountryLoader.setCurrentCountry(CountryLoader.findCountry(this.activity, this.activity.mCountryCode));
            PrefsHolder.appStatusPrefs.isoCode.set(this.activity.mCountryCode);
            PrefsHolder.appStatusPrefs.phoneNum.set(this.activity.mPhoneWithoutCountry);
            PrefsHolder.appStatusPrefs.phonePrefix.set(this.activity.mCountryPrefix);
            // Only an auto-filled PIN marks this user id as the active phone, and the flag is then
            // cleared.
            if (this.activity.mIsPinAutoFilled) {
                this.activity.getApplicationContext();
                ConfigServiceProxy.setCurActivePhone(this.userId);
                this.activity.mIsPinAutoFilled = false;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            this.activity.regetCookie(this.activity.mPhoneWithCountry, this.cookie);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpdateResult(int resCode, int status) throws RemoteException {
        LogDelegate.debug(PinCodeVerifyActivityV2.TAG, "updateTelephone onOpFailed " + resCode + " ,origUserFee " + status);
        this.activity.hideProgress();
        if (resCode != 409) {
            this.activity.showToast(ErrorMessageUtils.getErrorMessage(this.activity, resCode), Toast.LENGTH_LONG);
        }
        if (resCode == 524) {
            this.activity.stopCountDown();
            // Once the countdown stops, the resend button is enabled and its label reset so a new
            // PIN can be requested.
            this.activity.mBtnResend.setEnabled(true);
            this.activity.mBtnResend.setText(this.activity.getString(R.string.verify_resend));
        } else if (resCode == 409) {
            this.activity.showRebindAlertDialog();
        }
    }
}
