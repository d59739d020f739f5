/*
 * Simulates a tap on the activity's resend button, but only while the activity is resumed, then
 * marks the automatic resend as done.
 */
package com.eldatia.share.ui.user.loginregister;

final class AutoResendRunnable implements Runnable {
    final PinCodeVerifyActivityV2 activity;
    AutoResendRunnable(PinCodeVerifyActivityV2 pinCodeVerifyActivityV2) {
        activity = pinCodeVerifyActivityV2;
    }

    @Override
    public void run() {
        if (activity.getResumed()) {
            activity.onClick(activity.mBtnResend);
        }
        // This is set even when the activity was not resumed, so ResendCountDownRunnable will not
        // schedule another automatic resend.
        activity.mIsAutoResent = true;
    }
}
