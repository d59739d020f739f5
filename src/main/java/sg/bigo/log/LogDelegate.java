package sg.bigo.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Like Logger, but it calls the printer without any isLoggable check, and it adds info and debug
 * variants that take a throwable.
 */
public final class LogDelegate {

    @Deprecated
    public static boolean enabled = true;
    private static Printer2 printer = new DefaultPrinter();

    /**
     * Fallback printer writing to android.util.Log. setOption is a no-op, and it accepts every
     * level.
     */
    static final class DefaultPrinter implements Printer2 {
        DefaultPrinter() {
        }

        public final int verbose(String str, String str2) {
            return Log.v(str, str2);
        }

        /**
         * Maps to Log.d, while debug below maps to Log.i. Callers pair Logger.info with debug and
         * Logger.debug with info, so each level lands on the matching Log method.
         */
        public final int info(String str, String str2) {
            return Log.d(str, str2);
        }

        public final int debug(String str, String str2) {
            return Log.i(str, str2);
        }

        public final int warn(String str, String str2) {
            return Log.w(str, str2);
        }

        public final int error(String str, String str2) {
            return Log.e(str, str2);
        }

        public final void setOption(String str, Object obj) {
        }

        /**
         * Only "level" is answered, always with 2. That makes isVerbose true while this printer is
         * installed.
         */
        public final Object getOption(String str) {
            if (TextUtils.equals(str, "level")) {
                return Integer.valueOf(2);
            }
            return null;
        }

        public final void flush() {
        }

        /**
         * Accepting every level means Logger never filters while this printer is in use.
         */
        public final boolean isLoggable(int i) {
            return true;
        }
    }

    public interface Printer2 {
        int debug(String str, String str2);

        int error(String str, String str2);

        Object getOption(String str);

        int info(String str, String str2);

        boolean isLoggable(int i);

        void setOption(String str, Object obj);

        int verbose(String str, String str2);

        int warn(String str, String str2);

        void flush();
    }

    public static void setPrinter(Printer2 printer2) {
        if (printer2 != null) {
            printer = printer2;
        }
    }

    public static void setOption(String str, Object obj) {
        printer.setOption(str, obj);
    }

    public static void flush() {
        printer.flush();
    }

    /**
     * True only when the printer reports the Integer 2 for "level". Null or non-Integer values
     * give false.
     */
    public static boolean isVerbose() {
        Object option = printer.getOption("level");
        return option != null && (option instanceof Integer) && ((Integer) option).intValue() == 2;
    }

    /**
     * Empty or null messages return 0 and skip both the file log and the printer.
     */
    public static int verbose(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(2, str, str2);
            // Up to 512 chars is a single call. Longer text is split into 512-char pieces, and 1
            // is returned if their summed results are positive.
            if (str2.length() <= 512) {
                return printer.verbose(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String verbose : splitMessage) {
                i2 += printer.verbose(str, verbose);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    public static int info(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(4, str, str2);
            if (str2.length() <= 512) {
                return printer.debug(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String debug : splitMessage) {
                i2 += printer.debug(str, debug);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    /**
     * The file log gets the raw message and throwable. The printer gets the message plus the
     * trace.
     */
    public static int infoWithThrowable(String str, String str2, Throwable th) {
        int i = 0;
        FileLogger.log(4, str, str2, th);
        // A null throwable leaves the message unchanged, so the following empty check then drops
        // an empty message.
        str2 = withStackTrace(str2, th);
        if (!TextUtils.isEmpty(str2)) {
            if (str2.length() <= 512) {
                return printer.debug(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String debug : splitMessage) {
                i2 += printer.debug(str, debug);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    public static int debug(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(3, str, str2);
            if (str2.length() <= 512) {
                return printer.info(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String info : splitMessage) {
                i2 += printer.info(str, info);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    public static int debugWithThrowable(String str, String str2, Throwable th) {
        int i = 0;
        FileLogger.log(3, str, str2, th);
        str2 = withStackTrace(str2, th);
        if (!TextUtils.isEmpty(str2)) {
            if (str2.length() <= 512) {
                return printer.info(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String info : splitMessage) {
                i2 += printer.info(str, info);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    public static int warn(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(5, str, str2);
            if (str2.length() <= 512) {
                return printer.warn(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String warn : splitMessage) {
                i2 += printer.warn(str, warn);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    public static int warnWithThrowable(String str, String str2, Throwable th) {
        int i = 0;
        FileLogger.log(5, str, str2, th);
        str2 = withStackTrace(str2, th);
        if (!TextUtils.isEmpty(str2)) {
            if (str2.length() <= 512) {
                return printer.warn(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String warn : splitMessage) {
                i2 += printer.warn(str, warn);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    public static int error(String str, String str2) {
        int i = 0;
        if (!TextUtils.isEmpty(str2)) {
            FileLogger.log(6, str, str2);
            if (str2.length() <= 512) {
                return printer.error(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String error : splitMessage) {
                i2 += printer.error(str, error);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    public static int errorWithThrowable(String str, String str2, Throwable th) {
        int i = 0;
        FileLogger.log(6, str, str2, th);
        str2 = withStackTrace(str2, th);
        if (!TextUtils.isEmpty(str2)) {
            if (str2.length() <= 512) {
                return printer.error(str, str2);
            }
            List<String> splitMessage = splitMessage(str2);
            int i2 = 0;
            for (String error : splitMessage) {
                i2 += printer.error(str, error);
            }
            if (i2 > 0) {
                return 1;
            }
            return 0;
        }
        return i;
    }

    /**
     * Logs every frame of the calling thread's stack, one info line per frame. Nothing is logged
     * if no trace is found.
     */
    public static void logStackTrace(String str) {
        // Thread.getAllStackTraces snapshots all live threads just to read the current one.
        StackTraceElement[] stackTraceElementArr = (StackTraceElement[]) Thread.getAllStackTraces().get(Thread.currentThread());
        if (stackTraceElementArr != null && stackTraceElementArr.length != 0) {
            int length = stackTraceElementArr.length;
            int i = 0;
            while (i < length) {
                info(str, stackTraceElementArr[i].toString());
                i++;
            }
        }
    }

    /**
     * Returns str unchanged when th is null. Otherwise it returns the message, a newline and the
     * rendered trace, and the message part is left out if it is empty.
     */
    static String withStackTrace(String str, Throwable th) {
        if (th != null) {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(str)) {
                stringBuilder.append(str);
                stringBuilder.append("\n");
            }
            stringBuilder.append(stringWriter.toString());
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * Cuts str into consecutive 512-char pieces, with the last piece holding the rest. An empty
     * string gives an empty list.
     */
    static List<String> splitMessage(String str) {
        List<String> arrayList = new ArrayList();
        int i2 = 0;
        while (i2 < str.length()) {
            // i3 may exceed the length. The last piece then uses substring(i2) instead, so it
            // never reads past the end.
            int i3 = i2 + 512;
            arrayList.add(i3 < str.length() ? str.substring(i2, i3) : str.substring(i2));
            i2 = i3;
        }
        return arrayList;
    }
}
