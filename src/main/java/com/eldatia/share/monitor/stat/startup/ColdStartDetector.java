/*
 * Acts as the main Looper's message logger to decide once whether this launch is a cold start,
 * stores the answer in StartUpMonitor's shared static flags, and then removes itself from the
 * Looper.
 */
package com.eldatia.share.monitor.stat.startup;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Printer;

final class ColdStartDetector implements Printer {
    final Looper looper;

    ColdStartDetector(Looper looper) {
        this.looper = looper;
    }

    @Override
    public final void println(String msg) {
        if (!TextUtils.isEmpty(msg) && msg.contains("android.app.ActivityThread")) {
            if (!StartUpMonitor.coldStartLogged) {
                // Only the first message that mentions ActivityThread is judged: up to API 27 it
                // must contain "100", and above that "159"; anything else counts as not cold.
                if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && msg.contains("100")) || (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && msg.contains("159"))) {
                    StartUpMonitor.coldStart = true;
                } else {
                    StartUpMonitor.coldStart = false;
                }
                StartUpMonitor.log("coldStart?:(%s)", Boolean.valueOf(StartUpMonitor.coldStart));
                StartUpMonitor.coldStartLogged = true;
                this.looper.setMessageLogging(null);
            }
        }
    }
}
