/*
 * Opens and closes TraceCompat sections only in the UI process; each traceBegin must be matched by
 * traceEnd on the same thread, since sections nest per thread.
 */
package com.eldatia.share.application.util;

import android.support.v4.os.TraceCompat;

import com.eldatia.share.application.AppInfo;

public final class TraceHelper {
    public static void traceBegin(AppInfo info, String name) {
        if (info.uiProcess) {
            TraceCompat.beginSection(name);
        }
    }

    public static void traceEnd(AppInfo info) {
        if (info.uiProcess) {
            TraceCompat.endSection();
        }
    }
}
