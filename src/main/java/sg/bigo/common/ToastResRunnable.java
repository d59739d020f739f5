/*
 * Shows a toast for a string resource with the given duration through ToastCompat; ToastUtils runs
 * it on the main thread.
 */
package sg.bigo.common;

import sg.bigo.common.ui.ToastCompat;

final class ToastResRunnable implements Runnable {
    final int duration;
    final int resId;

    ToastResRunnable(int resId, int duration) {
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public final void run() {
        ToastCompat.makeCompatToast(AppContextHolder.getContext(), this.resId, this.duration).show();
    }
}
