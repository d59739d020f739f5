/*
 * Shows a text toast for the given duration on the application context; ToastUtils builds it and
 * runs it on the main thread.
 */
package sg.bigo.common;

import android.os.Build;
import android.widget.Toast;

import sg.bigo.common.ui.ToastCompat;

final class ToastTextRunnable implements Runnable {
    final int duration;
    final CharSequence text;

    ToastTextRunnable(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(AppContextHolder.getContext(), this.text, this.duration);
        // Only API 25 gets the ToastCompat.hack treatment; every other version shows the plain
        // Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.hack(toast);
        }
        toast.show();
    }
}
