/*
 * Filters log messages by a numeric level and copies them to FileLogger while enabled. Levels use
 * android.util.Log priorities (2 verbose up to 6 error), and a message reaches logcat only when
 * level is at or below its priority. Whether a line also goes to the file depends on enabled and
 * on whether a sink is set, with the exact test differing per method. disable turns file output
 * off and closes FileLogger.
 */
package com.lorlator.mobile.localplayer;

import android.util.Log;

import com.lorlator.mobile.util.Logger;

public final class PlayerLog {
    /**
     * Equals android.util.Log.ERROR, so by default verbose, debug, info and warn return 0 without
     * printing to logcat.
     */
    private static int level = 6;

    private static Logger.LogSink sink = null;
    private static Object lock = new Object();

    private static boolean enabled = false;

    public static int verbose(String tag, String msg) {
        // File output here ignores level: with no sink and logging enabled, a verbose line goes to
        // the file even though the default level keeps it out of logcat.
        if (enabled && sink == null) {
            FileLogger.write(tag, msg);
        }
        if (level <= 2) {
            return Log.v(tag, msg);
        } else {
            return 0;
        }
    }

    public static int info(String tag, String msg) {
        boolean hasSink = false;
        synchronized (lock) {
            // At the default level 6 hasSink stays false even when a sink is set, so an enabled
            // logger still writes the line to the file while logcat gets nothing and 0 is
            // returned.
            if (sink != null && level <= 4) {
                hasSink = true;
            }
        }
        if (!hasSink && enabled) {
            FileLogger.write(tag, msg);
        }
        if (level <= 4) {
            return Log.i(tag, msg);
        } else {
            return 0;
        }
    }

    /**
     * Only logcat gets the throwable; the file copy holds just msg, as in warnWithThrowable and
     * errorWithThrowable.
     */
    public static int info(String tag, String msg, Throwable tr) {
        boolean hasSink = false;
        synchronized (lock) {
            if (sink != null && level <= 4) {
                hasSink = true;
            }
        }
        if (!hasSink && enabled) {
            FileLogger.write(tag, msg);
        }
        if (level <= 4) {
            return Log.i(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int debug(String tag, String msg) {
        // Writes to the file whenever enabled, with no sink or level test, so the focus traces
        // logged through debug reach the file even when logcat drops them.
        if (enabled) {
            FileLogger.write(tag, msg);
        }
        if (level <= 3) {
            return Log.d(tag, msg);
        } else {
            return 0;
        }
    }

    public static int warn(String tag, String msg) {
        boolean hasSink = false;
        synchronized (lock) {
            if (sink != null && level <= 5) {
                hasSink = true;
            }
        }
        if (!hasSink && enabled) {
            FileLogger.write(tag, msg);
        }
        if (level <= 5) {
            return Log.w(tag, msg);
        } else {
            return 0;
        }
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        boolean hasSink = false;
        synchronized (lock) {
            if (sink != null && level <= 5) {
                hasSink = true;
            }
        }
        if (!hasSink && enabled) {
            FileLogger.write(tag, msg);
        }
        if (level <= 5) {
            return Log.w(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int error(String tag, String msg) {
        boolean hasSink = false;
        synchronized (lock) {
            if (sink != null && level <= 6) {
                hasSink = true;
            }
        }
        if (!hasSink && enabled) {
            FileLogger.write(tag, msg);
        }
        if (level <= 6) {
            return Log.e(tag, msg);
        } else {
            return 0;
        }
    }

    public static int errorWithThrowable(String tag, String msg, Throwable throwable) {
        boolean hasSink = false;
        synchronized (lock) {
            // Unlike error, the sink test has no level check, and the level check moves into the
            // file condition instead.
            if (sink != null) {
                hasSink = true;
            }
        }
        if (!hasSink && enabled && level <= 6) {
            FileLogger.write(tag, msg);
        }
        if (level <= 6) {
            return Log.e(tag, msg, throwable);
        } else {
            return 0;
        }
    }

    public static int wtf(String tag, String msg) {
        boolean hasSink = false;
        synchronized (lock) {
            if (sink != null) {
                hasSink = true;
            }
        }
        if (!hasSink && enabled) {
            FileLogger.write(tag, msg);
        }
        // Passes to Log.wtf whatever the level, and the file copy is skipped only when a sink is
        // set.
        return Log.wtf(tag, msg);
    }

    public static synchronized void disable() {
        // FileLogger is closed only on the change from enabled to disabled, so later calls do
        // nothing.
        if (enabled) {
            enabled = false;
            FileLogger.close();
        }
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

}
