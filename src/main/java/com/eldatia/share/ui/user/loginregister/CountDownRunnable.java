/*
 * One tick of the resend countdown on ForgetPasswordActivity; it reposts itself every second until
 * the seconds reach zero, then re-enables the resend button.
 */
package com.eldatia.share.ui.user.loginregister;

import android.widget.TextView;

import com.eldatia.share.R;

final class CountDownRunnable implements Runnable {
    final ForgetPasswordActivity activity;

    CountDownRunnable(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The decrement comes first, so starting from 60 the first tick shows 59 and the last
        // shows 0.
        activity.mValidSeconds--;
        String secondText = String.format(
                activity.getString(R.string.pin_code_resend),
                String.valueOf(activity.mValidSeconds));
        activity.mBtnResend.setText(secondText);
        if (activity.mValidSeconds > 0) {
            activity.mHandler.postDelayed(activity.mCountDownRunner, 1000L);
        } else {
            activity.mBtnResend.setEnabled(true);
            activity.mBtnResend.setText(
                    activity.getString(R.string.verify_resend));
            // Reset to 60 so the next countdown starts over.
            activity.mValidSeconds = 60L;
            TextView loginButton = activity.mBtnLogin;
        }
    }
}
