package sg.bigo.common;

public final class ToastUtils {
    public static final void showToast(CharSequence text) {
        // Duration 0 is Toast.LENGTH_SHORT.
        showToastWithDuration(text, 0);
    }

    public static final void showToastWithDuration(CharSequence text, int duration) {
        ThreadUtils.runOnUiThread(new ToastTextRunnable(text, duration));
    }

    /**
     * The first argument is a string resource id and the second a Toast duration.
     */
    public static final void showToastResId(int resId, int duration) {
        ThreadUtils.runOnUiThread(new ToastResRunnable(resId, duration));
    }

    public static final void showDefaultToast() {
        ThreadUtils.runOnUiThread(new DefaultToastRunnable());
    }
}
