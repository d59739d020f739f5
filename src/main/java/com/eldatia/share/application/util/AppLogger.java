/*
 * Logs formatted messages under the UiAppLogger tag only in the UI process; elsewhere log()
 * returns without formatting. Formatting uses Locale.US so numbers look the same on every device.
 */
package com.eldatia.share.application.util;

import com.eldatia.share.application.AppInfo;

import java.util.Locale;

import sg.bigo.log.LogDelegate;

public final class AppLogger {
    private final boolean enabled;

    public AppLogger(AppInfo info) {
        enabled = info.uiProcess;
    }

    public final void log(String format, Object... args) {
        if (enabled) {
            LogDelegate.info("UiAppLogger", String.format(Locale.US, format, args));
        }
    }
}
