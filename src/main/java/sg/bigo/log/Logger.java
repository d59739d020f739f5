package sg.bigo.log;

import android.text.TextUtils;

import java.util.List;

/**
 * Static logging front end. Every call feeds FileLogger before the printer's isLoggable check, so
 * the file log does not depend on the printer's level filter.
 */
public final class Logger {

    @Deprecated
    public static boolean enabled = true;
    /**
     * Never null: setPrinter ignores null, and resetPrinter installs a new DefaultPrinter.
     */
    private static LogDelegate.Printer2 printer = new LogDelegate.DefaultPrinter();

    /**
     * A null argument is ignored and the current printer stays.
     */
    public static void setPrinter(LogDelegate.Printer2 printer2) {
        if (printer2 != null) {
            printer = printer2;
        }
    }

    public static void resetPrinter() {
        setPrinter(new LogDelegate.DefaultPrinter());
    }

    public static void flush() {
        printer.flush();
    }

    /**
     * Empty or null messages are dropped entirely and return 0. Otherwise the message goes to the
     * file log at level 2, then to printer.verbose if the printer accepts level 2.
     */
    public static int verbose(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(2, str, str2);
            if (printer.isLoggable(2)) {
                // Messages up to 512 chars go out in one printer call and return the printer's own
                // result.
                if (str2.length() <= 512) {
                    return printer.verbose(str, str2);
                }
                // Longer text is printed in 512-char pieces. For example, 1300 chars becomes
                // pieces of 512, 512 and 276.
                List<String> splitMessage = LogDelegate.splitMessage(str2);
                int i2 = 0;
                for (String verbose : splitMessage) {
                    i2 += printer.verbose(str, verbose);
                }
                // For split messages the per-piece results are summed, and the caller only gets 1
                // (any output) or 0.
                if (i2 > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return i;
    }

    /**
     * Level 4 is sent to printer.debug, which for DefaultPrinter writes Log.i.
     */
    public static int info(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(4, str, str2);
            if (printer.isLoggable(4)) {
                if (str2.length() <= 512) {
                    return printer.debug(str, str2);
                }
                List<String> splitMessage = LogDelegate.splitMessage(str2);
                int i2 = 0;
                for (String debug : splitMessage) {
                    i2 += printer.debug(str, debug);
                }
                if (i2 > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return i;
    }

    /**
     * The raw message and throwable go to the file log, which renders the trace itself. The
     * printer gets the combined text instead.
     */
    public static int errorWithThrowable(String str, String str2, Throwable th) {
        int i = 0;
        FileLogger.log(6, str, str2, th);
        if (printer.isLoggable(6)) {
            str2 = LogDelegate.withStackTrace(str2, th);
            // The emptiness check runs after the trace is appended, so a null message with a
            // throwable still prints.
            if (!TextUtils.isEmpty(str2)) {
                if (str2.length() <= 512) {
                    return printer.error(str, str2);
                }
                List<String> splitMessage = LogDelegate.splitMessage(str2);
                int i2 = 0;
                for (String error : splitMessage) {
                    i2 += printer.error(str, error);
                }
                if (i2 > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return i;
    }

    /**
     * Level 3 is sent to printer.info, which for DefaultPrinter writes Log.d.
     */
    public static int debug(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(3, str, str2);
            if (printer.isLoggable(3)) {
                if (str2.length() <= 512) {
                    return printer.info(str, str2);
                }
                List<String> splitMessage = LogDelegate.splitMessage(str2);
                int i2 = 0;
                for (String info : splitMessage) {
                    i2 += printer.info(str, info);
                }
                if (i2 > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return i;
    }

    public static int warn(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(5, str, str2);
            if (printer.isLoggable(5)) {
                if (str2.length() <= 512) {
                    return printer.warn(str, str2);
                }
                List<String> splitMessage = LogDelegate.splitMessage(str2);
                int i2 = 0;
                for (String warn : splitMessage) {
                    i2 += printer.warn(str, warn);
                }
                if (i2 > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return i;
    }

    public static int warnWithThrowable(String str, String str2, Throwable th) {
        int i = 0;
        FileLogger.log(5, str, str2, th);
        if (printer.isLoggable(5)) {
            str2 = LogDelegate.withStackTrace(str2, th);
            if (!TextUtils.isEmpty(str2)) {
                if (str2.length() <= 512) {
                    return printer.warn(str, str2);
                }
                List<String> splitMessage = LogDelegate.splitMessage(str2);
                int i2 = 0;
                for (String warn : splitMessage) {
                    i2 += printer.warn(str, warn);
                }
                if (i2 > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return i;
    }

    public static int error(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(6, str, str2);
            if (printer.isLoggable(6)) {
                if (str2.length() <= 512) {
                    return printer.error(str, str2);
                }
                List<String> splitMessage = LogDelegate.splitMessage(str2);
                int i2 = 0;
                for (String error : splitMessage) {
                    i2 += printer.error(str, error);
                }
                if (i2 > 0) {
                    return 1;
                }
                return 0;
            }
        }
        return i;
    }
}
