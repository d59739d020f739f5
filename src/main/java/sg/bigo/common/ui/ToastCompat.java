/*
 * Builds toasts and, on one API level only, uses reflection to reach the toast's private TN object
 * and swap its Handler for a wrapper. The wrapper runs on the same looper and forwards each
 * message to the original handler. It swallows BadTokenException raised during dispatch.
 * Reflection failures are printed and leave the toast unchanged.
 */
package sg.bigo.common.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toasts that survive the API 25 crash where a toast shown for a window that is already gone
 * throws BadTokenException from the toast's own handler.
 */
public final class ToastCompat {

    public static Toast makeCompatToast(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        // N_MR1 is API 25; every other level gets the plain toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hack(toast);
        }
        return toast;
    }

    /**
     * Wraps the handler of the toast's TN so a BadTokenException raised while showing is dropped.
     */
    public static void hack(Toast toast) {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            // The old handler is read before it is replaced, because the wrapper delegates every
            // message to it.
            handlerField.set(tn, new SafeHandler(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final class SafeHandler extends Handler {
        private final Handler impl;

        SafeHandler(Handler impl) {
            // Uses the original handler's looper, so messages still run on the thread that owns
            // it.
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
