/*
 * Receives every dispatch line of the looper it is installed on, logs it and appends it to the
 * boot stat's message trail. It inspects dispatch-start lines from ActivityThread to decide once
 * whether the process started for an Activity. It then sets sIsColdBoot, notifies the callback and
 * detaches itself from the looper, so no further messages are collected.
 */
package sg.bigo.performance.monitor.boot;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import sg.bigo.performance.app.ProcessNames;

final class LogPrinter implements Printer {
    final BootMonitor monitor;

    LogPrinter(BootMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void println(String msg) {
        Log.i("BootMonitor", "process:" + ProcessNames.getProcessName() + ",msg:" + msg);
        monitor.stat.appendMessage(msg);
        // the ActivityThread message code that started the process tells whether an Activity was launched
        if (!BootMonitor.bootDetected && !TextUtils.isEmpty(msg) && msg.contains("android.app.ActivityThread") && msg.startsWith(">>")) {
            // On O_MR1 and older, lines carrying the codes 140 or 118 are skipped, leaving
            // detection to a later message; any other qualifying line decides.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1
                    || (!msg.contains(": 140") && !msg.contains(": 118"))) {
                // Which code counts as an Activity launch depends on whether the SDK is above
                // O_MR1.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && msg.contains(": 100")
                        || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && msg.contains(": 159")) {
                    Log.i("BootMonitor", "boot from Activity");
                    BootStat.sIsColdBoot = true;
                } else {
                    Log.i("BootMonitor", "boot from others");
                    BootStat.sIsColdBoot = false;
                }
                if (BootMonitor.callback != null) {
                    BootMonitor.callback.onBoot(BootStat.sIsColdBoot);
                }
                BootMonitor.bootDetected = true;
                Looper.myLooper().setMessageLogging(null);
            }
        }
    }
}
