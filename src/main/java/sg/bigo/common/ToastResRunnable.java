package sg.bigo.common;

import sg.bigo.common.ui.ToastCompat;

final class ToastResRunnable implements Runnable {
    final int duration;
    final int resId;

    ToastResRunnable(int i, int i2) {
        this.resId = i;
        this.duration = i2;
    }

    @Override
    public final void run() {
        // Built through ToastCompat, so any compat handling is applied for every API level.
        ToastCompat.makeCompatToast(AppContextHolder.getContext(), this.resId, this.duration).show();
    }
}
