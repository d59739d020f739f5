/*
 * Entry points for toasts from any thread: each wraps the request in a runnable and hands it to
 * ThreadUtils, which runs it inline on the main thread or posts it there.
 */
package sg.bigo.common;

import android.widget.Toast;

public final class ToastUtils {
    public static final void showToast(CharSequence text) {
        // Uses the short duration.
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static final void showToastWithDuration(CharSequence text, int duration) {
        ThreadUtils.runOnUiThread(new ToastTextRunnable(text, duration));
    }

    public static final void showToastResId(int resId, int duration) {
        ThreadUtils.runOnUiThread(new ToastResRunnable(resId, duration));
    }

    public static final void showDefaultToast() {
        ThreadUtils.runOnUiThread(new DefaultToastRunnable());
    }
}
