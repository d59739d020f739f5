/*
 * Runnable that shows a short custom toast built from the red toast layout with the no-network
 * message. ChatUiHelper.showNoNetworkToast posts it to the UI thread, where the view inflation and
 * Toast creation take place.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;

import sg.bigo.common.ui.ToastCompat;

final class NoNetworkToast implements Runnable {
    final Context context;
    final int duration;
    final int messageResId;

    NoNetworkToast(Context a_context) {
        this.context = a_context;
        this.duration = Toast.LENGTH_SHORT;
        this.messageResId = R.string.nonetwork;
    }

    @Override
    public final void run() {
        final View v = LayoutInflater.from(context).inflate(R.layout.layout_red_toast, null, false);
        final Toast t = new Toast(context);
        // The ToastCompat workaround is applied only on API level 25 (N_MR1).
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.hack(t);
        }
        t.setView(v);
        t.setDuration(duration);
        ((TextView) v.findViewById(R.id.tv_message)).setText(messageResId);
        t.show();
    }
}
