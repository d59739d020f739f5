/*
 * Offers the same logging calls as LogDelegate, but through its own Printer, which is set
 * separately from LogDelegate's. It asks printer.isLoggable before printing. Each call still hands
 * the record to FileLogger first, so a level the printer rejects can still reach the file. Long
 * messages are split by LogDelegate.splitMessage and traces are built by
 * LogDelegate.withStackTrace. Return values follow the same rules as in LogDelegate.
 */
package sg.bigo.log;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

    @Deprecated
    public static boolean enabled = true;
    /**
     * Independent of LogDelegate's printer, so LogDelegate.setPrinter does not change this one.
     */
    private static LogDelegate.Printer printer = new LogDelegate.DefaultPrinter();

    public static void setPrinter(LogDelegate.Printer newPrinter) {
        if (newPrinter != null) {
            printer = newPrinter;
        }
    }

    /**
     * Installs a fresh DefaultPrinter, which prints every level to Android's Log.
     */
    public static void resetPrinter() {
        setPrinter(new LogDelegate.DefaultPrinter());
    }

    public static void flush() {
        printer.flush();
    }

    /**
     * An empty message returns 0 before reaching FileLogger. A level the printer rejects returns 0
     * after the file record is queued.
     */
    public static int verbose(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.VERBOSE, tag, msg);
            if (printer.isLoggable(Log.VERBOSE)) {
                if (msg.length() <= 512) {
                    return printer.verbose(tag, msg);
                }
                int total = 0;
                for (String piece : LogDelegate.splitMessage(msg)) {
                    total += printer.verbose(tag, piece);
                }
                if (total > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * INFO is printed through printer.debug, which DefaultPrinter sends to Log.i.
     */
    public static int info(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.INFO, tag, msg);
            if (printer.isLoggable(Log.INFO)) {
                if (msg.length() <= 512) {
                    return printer.debug(tag, msg);
                }
                int total = 0;
                for (String piece : LogDelegate.splitMessage(msg)) {
                    total += printer.debug(tag, piece);
                }
                if (total > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Unlike the plain methods, FileLogger is called before the empty check. The stack trace is
     * rendered only when ERROR is loggable, so a rejected level skips that work.
     */
    public static int errorWithThrowable(String tag, String msg, Throwable throwable) {
        FileLogger.log(Log.ERROR, tag, msg, throwable);
        if (printer.isLoggable(Log.ERROR)) {
            msg = LogDelegate.withStackTrace(msg, throwable);
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() <= 512) {
                    return printer.error(tag, msg);
                }
                int total = 0;
                for (String piece : LogDelegate.splitMessage(msg)) {
                    total += printer.error(tag, piece);
                }
                if (total > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * DEBUG is printed through printer.info, which DefaultPrinter sends to Log.d.
     */
    public static int debug(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.DEBUG, tag, msg);
            if (printer.isLoggable(Log.DEBUG)) {
                if (msg.length() <= 512) {
                    return printer.info(tag, msg);
                }
                int total = 0;
                for (String piece : LogDelegate.splitMessage(msg)) {
                    total += printer.info(tag, piece);
                }
                if (total > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Follows the same flow as verbose at WARN level.
     */
    public static int warn(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.WARN, tag, msg);
            if (printer.isLoggable(Log.WARN)) {
                if (msg.length() <= 512) {
                    return printer.warn(tag, msg);
                }
                int total = 0;
                for (String piece : LogDelegate.splitMessage(msg)) {
                    total += printer.warn(tag, piece);
                }
                if (total > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Follows the same flow as errorWithThrowable at WARN level.
     */
    public static int warnWithThrowable(String tag, String msg, Throwable throwable) {
        FileLogger.log(Log.WARN, tag, msg, throwable);
        if (printer.isLoggable(Log.WARN)) {
            msg = LogDelegate.withStackTrace(msg, throwable);
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() <= 512) {
                    return printer.warn(tag, msg);
                }
                int total = 0;
                for (String piece : LogDelegate.splitMessage(msg)) {
                    total += printer.warn(tag, piece);
                }
                if (total > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Follows the same flow as verbose at ERROR level.
     */
    public static int error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.ERROR, tag, msg);
            if (printer.isLoggable(Log.ERROR)) {
                if (msg.length() <= 512) {
                    return printer.error(tag, msg);
                }
                int total = 0;
                for (String piece : LogDelegate.splitMessage(msg)) {
                    total += printer.error(tag, piece);
                }
                if (total > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return 0;
    }
}
