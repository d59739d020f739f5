/*
 * Stand-in for the Mars xlog SDK (com.tencent.mars.xlog), which is not served here. Xlog is the
 * file appender: appenderOpen opens <logDir>/<prefix>_<yyyyMMdd>.xlog (a new file each day) and
 * each line is written there as plain text "[level][time][tag] message". In async mode (0) lines
 * are buffered until appenderFlush; in sync mode (1) each line is flushed at once. The cacheDir
 * argument (the real SDK's memory-mapped buffer folder) is not used.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};
    private static final Object lock = new Object();

    private static int level = LEVEL_INFO;
    private static int mode = AppednerModeAsync;
    private static boolean consoleOpen = false;
    private static String logDir;
    private static String namePrefix;
    private static String openDay;
    private static Writer writer;

    public static void appenderOpen(int logLevel, int appenderMode, String cacheDir, String dir, String prefix) {
        synchronized (lock) {
            closeWriter();
            level = logLevel;
            mode = appenderMode;
            logDir = dir;
            namePrefix = prefix;
        }
    }

    public static void setLogLevel(int logLevel) {
        synchronized (lock) {
            level = logLevel;
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        synchronized (lock) {
            consoleOpen = open;
        }
    }

    @Override
    public void log(int lineLevel, String tag, String msg) {
        synchronized (lock) {
            if (logDir == null || lineLevel < level || lineLevel > LEVEL_FATAL) {
                return;
            }
            Date now = new Date();
            String line = "[" + LEVEL_NAMES[lineLevel] + "]["
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(now) + "]["
                    + tag + "] " + msg + "\n";
            if (consoleOpen) {
                System.out.print(line);
            }
            try {
                Writer w = writerFor(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(now));
                w.write(line);
                if (mode == AppednerModeSync) {
                    w.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Writer writerFor(String day) throws IOException {
        if (writer == null || !day.equals(openDay)) {
            closeWriter();
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, namePrefix + "_" + day + ".xlog");
            writer = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"));
            openDay = day;
        }
        return writer;
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }

    @Override
    public void appenderClose() {
        synchronized (lock) {
            closeWriter();
            logDir = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (lock) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
