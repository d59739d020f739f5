/*
 * Shows one fixed string resource as a short toast centred on screen, built through ToastCompat
 * with the application context; ToastUtils.showDefaultToast runs it on the main thread.
 */
package sg.bigo.common;

import android.view.Gravity;
import android.widget.Toast;

import sg.bigo.common.ui.ToastCompat;

final class DefaultToastRunnable implements Runnable {
    /**
     * The offsets are zero, so the toast sits exactly at the gravity position.
     */
    final int duration = Toast.LENGTH_SHORT;
    final int gravity = Gravity.CENTER;
    /**
     * The message resource comes from another package's R class, so the app must carry that string
     * resource for this toast to build.
     */
    final int messageResId = com.eldatia.share.R.string.video_not_interest_tips;
    final int xOffset = 0;
    final int yOffset = 0;

    DefaultToastRunnable() {
    }

    @Override
    public final void run() {
        Toast toast = ToastCompat.makeCompatToast(AppContextHolder.getContext(), this.messageResId, this.duration);
        toast.setGravity(this.gravity, this.xOffset, this.yOffset);
        toast.show();
    }
}
