package sg.bigo.common;

public final class ToastUtils {
    public static final void showToast(CharSequence charSequence) {
        // Duration 0 is Toast.LENGTH_SHORT.
        showToastWithDuration(charSequence, 0);
    }

    public static final void showToastWithDuration(CharSequence charSequence, int i) {
        ThreadUtils.runOnUiThread(new ToastTextRunnable(charSequence, i));
    }

    /**
     * The first argument is a string resource id and the second a Toast duration.
     */
    public static final void showToastResId(int i, int i2) {
        ThreadUtils.runOnUiThread(new ToastResRunnable(i, i2));
    }

    public static final void showDefaultToast() {
        ThreadUtils.runOnUiThread(new DefaultToastRunnable());
    }
}
