/*
 * Runs on the UI thread after a failed PIN check during registration; unless the verify activity
 * has finished, it hides progress and reports the failure there.
 */
package com.eldatia.share.ui.user.loginregister;

import android.widget.Toast;

import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.utils.ErrorMessageUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.log.LogDelegate;

final class PinCheckFailRunnable implements Runnable {

    final PinRegisterCallback owner;
    final int errorCode;

    PinCheckFailRunnable(PinRegisterCallback owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        if (owner.activity.isFinishedOrFinishing()) {
            LogDelegate.warn(PinCodeVerifyActivityV2.TAG, "register phone and login failed but activity already finished.");
            return;
        }
        owner.activity.hideProgress();
        owner.activity.reportPinCodeCheck(false, errorCode);
        // Code 409 stops after the log, with no toast or analytics event. Code 420 is only logged,
        // not toasted, and any other code gets a long error-message toast.
        if (errorCode == 409) {
            LogDelegate.info(PinCodeVerifyActivityV2.TAG, "Phone number has been register!");
            return;
        }
        if (errorCode == 420) {
            LogDelegate.info(PinCodeVerifyActivityV2.TAG, "The phone is signed up with a LIKE account this month and cannot be signed up repeatedly!");
        } else {
            owner.activity.showToast(ErrorMessageUtils.getErrorMessage(owner.activity.getApplicationContext(), errorCode), Toast.LENGTH_LONG);
        }
        // Code 524 also stops the countdown; every code except 409 ends with the failure analytics
        // event carrying that code.
        if (errorCode == 524) {
            owner.activity.stopCountDown();
        }
        Property p = new Property();
        p.putString("SignUpFail", String.valueOf(errorCode));
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupFailWrongPin", null, p);
    }
}
