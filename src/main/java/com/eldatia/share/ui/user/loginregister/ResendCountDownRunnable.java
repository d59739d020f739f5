/*
 * Runs one tick of the resend countdown. It decrements mValidSeconds, shows the remaining seconds
 * on the resend button and reposts activity.mCountDownRunner every second. At zero it restores the
 * button and, unless an automatic resend already happened, schedules mAutoResendRunner after two
 * seconds.
 */
package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.R;

final class ResendCountDownRunnable implements Runnable {
    final PinCodeVerifyActivityV2 activity;
    ResendCountDownRunnable(PinCodeVerifyActivityV2 pinCodeVerifyActivityV2) {
        activity = pinCodeVerifyActivityV2;
    }

    @Override
    public void run() {
        activity.mValidSeconds--;
        String countDown = String.format(activity.getString(R.string.pin_code_resend_s),
                String.valueOf(activity.mValidSeconds));
        // A value above 60 or below 0, or a button that is already enabled, ends the countdown.
        // For example, a start of 62 drops to 61 and immediately restores the button.
        if (activity.mValidSeconds > 60 || activity.mValidSeconds < 0 || activity.mBtnResend.isEnabled()) {
            activity.mBtnResend.setEnabled(true);
            activity.mBtnResend.setText(activity.getString(R.string.verify_resend));
            activity.stopCountDown();
        } else {
            activity.mBtnResend.setText(countDown);
        }
        // From 1 the value drops to 0, so the else branch restores the button instead of
        // reposting.
        if (activity.mValidSeconds > 0) {
            activity.mHandler.postDelayed(activity.mCountDownRunner, 1000);
        } else {
            activity.mBtnResend.setEnabled(true);
            activity.mBtnResend.setText(activity.getString(R.string.verify_resend));
            // Integer.MAX_VALUE makes any further tick fall into the above-60 branch and stop.
            activity.mValidSeconds = Integer.MAX_VALUE;
            if (!activity.mIsAutoResent) {
                // 延迟2s自动发送验证码
                activity.mHandler.postDelayed(activity.mAutoResendRunner, 2000);
            }
        }
    }
}
