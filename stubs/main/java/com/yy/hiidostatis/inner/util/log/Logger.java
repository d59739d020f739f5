// Stand-in for the unserved third-party stats SDK: its logger, writing to android.util.Log.
package com.yy.hiidostatis.inner.util.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "StatsSdk";

    private Logger() {
    }

    private static String format(Object owner, String fmt, Object... args) {
        String text;
        try {
            text = args == null || args.length == 0 ? fmt : String.format(fmt, args);
        } catch (RuntimeException e) {
            text = fmt;
        }
        String name = owner instanceof Class ? ((Class<?>) owner).getSimpleName()
                : owner == null ? "" : owner.getClass().getSimpleName();
        return name + ": " + text;
    }

    public static void verbose(Object owner, String fmt, Object... args) {
        Log.v(TAG, format(owner, fmt, args));
    }

    public static void debug(Object owner, String fmt, Object... args) {
        Log.d(TAG, format(owner, fmt, args));
    }

    public static void info(Object owner, String fmt, Object... args) {
        Log.i(TAG, format(owner, fmt, args));
    }

    public static void notice(Object owner, String fmt, Object... args) {
        Log.i(TAG, format(owner, fmt, args));
    }

    public static void warn(Object owner, String fmt, Object... args) {
        Log.w(TAG, format(owner, fmt, args));
    }

    public static void error(Object owner, String fmt, Object... args) {
        Log.e(TAG, format(owner, fmt, args));
    }

    public static void critical(Object owner, String fmt, Object... args) {
        Log.e(TAG, format(owner, fmt, args));
    }
}
