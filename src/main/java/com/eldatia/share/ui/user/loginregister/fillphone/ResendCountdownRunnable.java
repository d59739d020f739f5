/*
 * One tick of the resend countdown. It decrements the process's resendCountdown, shows the
 * remaining seconds on the resend button, and reposts itself every 1000 ms. When the count reaches
 * zero it enables the button with the resend label and restores 60. Starting from 60, the first
 * tick shows 59, and the tick that reaches 0 switches to the resend label.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import com.eldatia.share.R;

final class ResendCountdownRunnable implements Runnable {
    final BaseFillPhoneProcess process;

    ResendCountdownRunnable(final BaseFillPhoneProcess baseFillPhoneProcess) {
        this.process = baseFillPhoneProcess;
    }

    @Override
    public final void run() {
        process.resendCountdown--;
        final String msg = String.format(this.process.activity.getString(R.string.pin_code_resend),
                String.valueOf(this.process.resendCountdown));
        this.process.viewHolder.resendButton.setText(msg);
        if (this.process.resendCountdown > 0L) {
            // Reposts process.resendRunnable rather than this, so the cancel in resetResendTimer
            // always targets the posted instance.
            this.process.resendHandler.postDelayed(this.process.resendRunnable, 1000L);
        } else {
            this.process.viewHolder.resendButton.setEnabled(true);
            this.process.viewHolder.resendButton.setText(this.process.activity.getString(R.string.verify_resend));
            this.process.resendCountdown = 60L;
        }
    }

}
