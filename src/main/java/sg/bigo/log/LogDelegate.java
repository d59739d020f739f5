/*
 * Routes log calls to a replaceable Printer and also hands each one to FileLogger. Messages over
 * 512 characters are cut into pieces by splitMessage and printed one piece per call. The variants
 * with a throwable append its stack trace through withStackTrace before printing. Printer methods
 * are paired crosswise: info calls printer.debug and debug calls printer.info. DefaultPrinter maps
 * debug to Log.i and info to Log.d, so each level still reaches Android's Log at the same level.
 */
package sg.bigo.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class LogDelegate {

    @Deprecated
    public static boolean enabled = true;
    /**
     * setPrinter ignores null, so this field is never null.
     */
    private static Printer printer = new DefaultPrinter();

    /**
     * Forwards to android.util.Log, whose methods return the number of bytes written. Options are
     * ignored, level reads as VERBOSE and every level counts as loggable.
     */
    static final class DefaultPrinter implements Printer {
        DefaultPrinter() {
        }

        public final int verbose(String tag, String msg) {
            return Log.v(tag, msg);
        }

        public final int info(String tag, String msg) {
            // LogDelegate.debug calls this, so DEBUG messages land in Log.d.
            return Log.d(tag, msg);
        }

        public final int debug(String tag, String msg) {
            // LogDelegate.info calls this, so INFO messages land in Log.i.
            return Log.i(tag, msg);
        }

        public final int warn(String tag, String msg) {
            return Log.w(tag, msg);
        }

        public final int error(String tag, String msg) {
            return Log.e(tag, msg);
        }

        public final void setOption(String key, Object value) {
        }

        public final Object getOption(String key) {
            // Reporting VERBOSE makes isVerbose return true while this printer is active.
            if (TextUtils.equals(key, "level")) {
                return Integer.valueOf(Log.VERBOSE);
            }
            return null;
        }

        public final void flush() {
        }

        public final boolean isLoggable(int level) {
            return true;
        }
    }

    public interface Printer {
        int debug(String tag, String msg);

        int error(String tag, String msg);

        Object getOption(String key);

        int info(String tag, String msg);

        boolean isLoggable(int level);

        void setOption(String key, Object value);

        int verbose(String tag, String msg);

        int warn(String tag, String msg);

        void flush();
    }

    public static void setPrinter(Printer newPrinter) {
        if (newPrinter != null) {
            printer = newPrinter;
        }
    }

    public static void setOption(String key, Object value) {
        printer.setOption(key, value);
    }

    public static void flush() {
        printer.flush();
    }

    /**
     * Returns true only when the printer reports an Integer level equal to Log.VERBOSE. A null or
     * non-Integer option gives false.
     */
    public static boolean isVerbose() {
        Object option = printer.getOption("level");
        return option != null && (option instanceof Integer) && ((Integer) option).intValue() == Log.VERBOSE;
    }

    /**
     * A null or empty message returns 0 and is not sent to FileLogger. For a single piece the
     * result is the printer's own value. For several pieces it is 1 if their summed results are
     * positive, else 0. For example, 1300 chars are printed as pieces of 512, 512 and 276.
     */
    public static int verbose(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.VERBOSE, tag, msg);
            if (msg.length() <= 512) {
                return printer.verbose(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.verbose(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Follows the same flow as verbose at INFO level, printed through printer.debug.
     */
    public static int info(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.INFO, tag, msg);
            if (msg.length() <= 512) {
                return printer.debug(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.debug(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * The raw message and throwable go to FileLogger before any check, so a null message with a
     * throwable is still queued. The printer gets the message with the trace appended. It prints
     * nothing only when the message is empty and the throwable is null.
     */
    public static int infoWithThrowable(String tag, String msg, Throwable throwable) {
        FileLogger.log(Log.INFO, tag, msg, throwable);
        msg = withStackTrace(msg, throwable);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() <= 512) {
                return printer.debug(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.debug(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Follows the same flow as verbose at DEBUG level, printed through printer.info.
     */
    public static int debug(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.DEBUG, tag, msg);
            if (msg.length() <= 512) {
                return printer.info(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.info(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Follows the same flow as infoWithThrowable at DEBUG level, printed through printer.info.
     */
    public static int debugWithThrowable(String tag, String msg, Throwable throwable) {
        FileLogger.log(Log.DEBUG, tag, msg, throwable);
        msg = withStackTrace(msg, throwable);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() <= 512) {
                return printer.info(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.info(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    public static int warn(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.WARN, tag, msg);
            if (msg.length() <= 512) {
                return printer.warn(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.warn(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Follows the same flow as infoWithThrowable at WARN level.
     */
    public static int warnWithThrowable(String tag, String msg, Throwable throwable) {
        FileLogger.log(Log.WARN, tag, msg, throwable);
        msg = withStackTrace(msg, throwable);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() <= 512) {
                return printer.warn(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.warn(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    public static int error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            FileLogger.log(Log.ERROR, tag, msg);
            if (msg.length() <= 512) {
                return printer.error(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.error(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Follows the same flow as infoWithThrowable at ERROR level.
     */
    public static int errorWithThrowable(String tag, String msg, Throwable throwable) {
        FileLogger.log(Log.ERROR, tag, msg, throwable);
        msg = withStackTrace(msg, throwable);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.length() <= 512) {
                return printer.error(tag, msg);
            }
            int total = 0;
            for (String piece : splitMessage(msg)) {
                total += printer.error(tag, piece);
            }
            if (total > 0) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Takes the current thread's trace from the map of all live threads and logs each frame as its
     * own INFO message, so every frame also goes to FileLogger. A null or empty trace logs
     * nothing.
     */
    public static void logStackTrace(String tag) {
        StackTraceElement[] trace = Thread.getAllStackTraces().get(Thread.currentThread());
        if (trace != null && trace.length != 0) {
            int length = trace.length;
            int i = 0;
            while (i < length) {
                info(tag, trace[i].toString());
                i++;
            }
        }
    }

    /**
     * Returns msg unchanged when throwable is null. Otherwise it returns the message, a newline and the
     * rendered trace, and the message part is left out if it is empty.
     */
    static String withStackTrace(String msg, Throwable throwable) {
        if (throwable != null) {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(msg)) {
                stringBuilder.append(msg);
                stringBuilder.append("\n");
            }
            stringBuilder.append(stringWriter.toString());
            msg = stringBuilder.toString();
        }
        return msg;
    }

    /**
     * Cuts msg into consecutive 512-char pieces, with the last piece holding the rest. An empty
     * string gives an empty list.
     */
    static List<String> splitMessage(String msg) {
        List<String> pieces = new ArrayList();
        // For example, 1030 chars give starts 0, 512 and 1024, and pieces of 512, 512 and 6.
        // Callers pass only non-empty strings here, because length() on null would throw.
        int start = 0;
        while (start < msg.length()) {
            // end may exceed the length. The last piece then uses substring(start) instead, so it
            // never reads past the end.
            int end = start + 512;
            pieces.add(end < msg.length() ? msg.substring(start, end) : msg.substring(start));
            start = end;
        }
        return pieces;
    }
}
