package sg.bigo.common;

import android.widget.Toast;

import sg.bigo.common.ui.ToastCompat;

final class DefaultToastRunnable implements Runnable {
    /**
     * 0 is Toast.LENGTH_SHORT; the offsets are zero, so the toast sits exactly at the gravity
     * position.
     */
    final int duration = 0;
    // Gravity.CENTER
    final int gravity = 17;
    /**
     * The message comes from another module's resources, so this toast always shows that one fixed
     * text.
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
