/*
 * Shows the no-network message as a short toast. It reuses the cached toast by updating its text
 * and duration when one exists, and otherwise shows a new toast through ToastUtils.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import sg.bigo.common.ToastUtils;

public class NoNetworkToast {
    private static final String TAG = NoNetworkToast.class.getSimpleName();

    private static Toast toast = null;
    private static Toast longToast = null;
    private static TextView textView = null;
    private static TextView secondTextView = null;
    private static Toast pendingToast = null;
    private static final Object lock = new Object();

    public static void showNoNetwork(Context context) {
        // A null context yields no message, and the locked block then does nothing.
        String message = context != null ? context.getString(R.string.no_network_connection) : null;
        // The static lock serializes callers that touch the shared toast fields.
        synchronized (lock) {
            if (context != null) {
                if (toast != null) {
                    toast.setText(message);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToastWithDuration(message, Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
