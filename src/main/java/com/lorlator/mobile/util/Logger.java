/*
 * Sends log messages by severity to Android's log and, optionally, to FileLogger. Each level
 * method compares its own number (debug 3, info 4, warn 5, error 6) with logLevel. A file copy is
 * written only when file logging is on and no LogSink listener is set. Android output for info,
 * debug and warn also needs forceLogging or Log.isLoggable for the tag, while both error methods
 * skip that check. warn and errorWithStack append the throwable's stack trace to the message.
 */
package com.lorlator.mobile.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

final public class Logger {
    public interface LogSink {
    }

    /**
     * The default of 6 lets only the error methods through, since each method logs only when
     * logLevel is at most its own number.
     */
    private static int logLevel = 6;
    private static boolean forceLogging = false;
    private static boolean fileLogging = false;
    private static LogSink listener = null;
    /**
     * Guards reads of listener; the other flags are read without it.
     */
    private static Object lock = new Object();

    static public synchronized boolean isFileLoggingEnabled() {
        return fileLogging;
    }

    static public int info(String tag, String msg) {
        // True when a set listener would take the message, which suppresses the file copy; the
        // listener itself is not called here.
        boolean callbacked = false;
        synchronized(lock) {
            if (listener != null && Logger.logLevel <= 4) {
                callbacked = true;
            }
        }
        if (!callbacked && fileLogging && Logger.logLevel <= 4) {
            FileLogger.writeLog(tag, msg);
        }
        // Returns Log.i's result, or 0 when the message was filtered out.
        if (Logger.logLevel <= 4 && (forceLogging || Log.isLoggable(tag, Log.INFO))) {
          return Log.i(tag, msg);
        } else {
          return 0;
        }
    }

    static public int debug(String tag, String msg) {
        boolean callbacked = false;
        synchronized(lock) {
            if (listener != null && Logger.logLevel <= 3) {
                callbacked = true;
            }
        }
        if (!callbacked && fileLogging && Logger.logLevel <= 3) {
            FileLogger.writeLog(tag, msg);
        }
        if (Logger.logLevel <= 3 && (forceLogging || Log.isLoggable(tag, Log.DEBUG))) {
          return Log.d(tag, msg);
        } else {
          return 0;
        }
    }

    static public int warn(String tag, String msg, Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // tr must be non-null, since printStackTrace is called on it directly.
        tr.printStackTrace(pw);
        msg = msg + "\n" + sw.toString();

        boolean callbacked = false;
        synchronized(lock) {
            if (listener != null && Logger.logLevel <= 5) {
                callbacked = true;
            }
        }
        if (!callbacked && fileLogging && Logger.logLevel <= 5) {
            FileLogger.writeLog(tag, msg);
        }
        if (Logger.logLevel <= 5 && (forceLogging || Log.isLoggable(tag, Log.WARN))) {
          // The trace is already in msg, and passing tr as well makes Log.w print the trace a
          // second time.
          return Log.w(tag, msg, tr);
        } else {
          return 0;
        }
    }

    static public int error(String tag, String msg) {
        boolean callbacked = false;
        synchronized(lock) {
            if (listener != null && Logger.logLevel <= 6) {
                callbacked = true;
            }
        }
        if (!callbacked && fileLogging && Logger.logLevel <= 6) {
            FileLogger.writeLog(tag, msg);
        }
        // Errors reach Android's log whatever isLoggable or forceLogging say.
        if (Logger.logLevel <= 6) {
          return Log.e(tag, msg);
        } else {
          return 0;
        }
    }

    static public int errorWithStack(String tag, String msg, Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        msg = msg + "\n" + sw.toString();

        boolean callbacked = false;
        synchronized(lock) {
            if (listener != null && Logger.logLevel <= 6) {
                callbacked = true;
            }
        }
        if (!callbacked && fileLogging && Logger.logLevel <= 6) {
            FileLogger.writeLog(tag, msg);
        }
        if (Logger.logLevel <= 6) {
          return Log.e(tag, msg, tr);
        } else {
          return 0;
        }
    }

}
