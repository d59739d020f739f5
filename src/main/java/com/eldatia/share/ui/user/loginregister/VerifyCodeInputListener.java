/*
 * Connects VerifyCodeView to the PIN page. A completed code triggers the activity's performLogin,
 * and each change updates a one-time input statistic and the login button.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.TextUtils;

import com.eldatia.share.stat.HiidoReporter;

final class VerifyCodeInputListener implements VerifyCodeView.CodeListener {
    final PinCodeVerifyActivityV2 activity;
    VerifyCodeInputListener(PinCodeVerifyActivityV2 pinCodeVerifyActivityV2) {
        activity = pinCodeVerifyActivityV2;
    }

    @Override
    public void onCodeComplete() {
        activity.performLogin();
    }

    @Override
    public void onCodeChanged(String code) {
        // mHasInputPinCode makes the input event fire only for the first non-empty code, until
        // that flag is cleared.
        if (!TextUtils.isEmpty(code) && !activity.mHasInputPinCode) {
            activity.mHasInputPinCode = true;
            HiidoReporter.reportEventWithParams(
                    HiidoReporter.lastUid, "BL_Account_Phone_EnterPinCode_Input_PinCode", null);
        }
        if (null != activity.mBtnLogin) {
            // Only a code of exactly 6 characters enables the login button; 5 or 7 characters
            // disable it.
            if (code.length() == 6) {
                activity.mBtnLogin.setEnabled(true);
            } else {
                activity.mBtnLogin.setEnabled(false);
            }
        }
    }
}
