package sg.bigo.log;

import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background writer thread. log() only enqueues records, and run() appends them to a per-day text
 * file.
 */
public final class FileLogger extends Thread {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static boolean idle = true;
    private static final Object lock = new Object();
    /**
     * Records below level 4 (INFO) are never queued.
     */
    private static int minLevel = 4;
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
 private static AtomicInteger sequence = new AtomicInteger(0);
    /**
     * Synchronized list, because log() adds from any thread while run() reads and removes the
     * head.
     */
    private static List<LogRecord> queue =  Collections.synchronizedList(new LinkedList<LogRecord>());

    private static boolean running;
    private static String lastDate;
    private static File logDir;
    static String fileNamePrefix;

    private static final class LogRecord {
        String message;
        int level;
        String tag;
        int seq;
        long timeMillis;
        long uptimeMillis;
        Throwable throwable;

        private LogRecord() {
        }

    }

    public static void log(int i, String str, String str2) {
        log(i, str, str2, null);
    }

    public static void log(int i, String str, String str2, Throwable th) {
        // Nothing is queued while running is false. It is set false after an unrecoverable write
        // failure.
        if (running && i >= minLevel) {
            LogRecord logRecord = new LogRecord();
            // The sequence number fixes the order of records across threads and appears first on
            // every file line.
            logRecord.seq = sequence.getAndIncrement();
            logRecord.timeMillis = System.currentTimeMillis();
            logRecord.uptimeMillis = SystemClock.elapsedRealtime();
            logRecord.level = i;
            logRecord.tag = str;
            logRecord.message = str2;
            logRecord.throwable = th;
            queue.add(logRecord);
            // Only an idle writer is woken. Otherwise the running loop picks the record up before
            // it goes idle.
            if (idle) {
                synchronized (lock) {
                    idle = false;
                    lock.notify();
                }
            }
        }
    }

    @Override
    public final void run() {
        // The background thread runs at priority 1, slightly below the default of 0.
        android.os.Process.setThreadPriority(1);
        while (true) {
            long currentTimeMillis = System.currentTimeMillis();
            String format = dateFormat.format(new Date(currentTimeMillis));
            // Expired-file cleanup runs once per day change, and only when the directory already
            // exists. Otherwise the directory is created.
            if (!logDir.isDirectory() || format.equals(lastDate)) {
                logDir.mkdirs();
            } else {
                lastDate = format;
                File[] listFiles = logDir.listFiles(new ExpiredLogFilter(this, currentTimeMillis));
                if (listFiles != null) {
                    int length = listFiles.length;
                    int i = 0;
                    while (i < length) {
                        listFiles[i].delete();
                        i++;
                    }
                }
            }
            // One file per day, appended to, named prefix_yyyy-MM-dd.txt.
            String str = logDir + File.separator + fileNamePrefix + "_" + format + ".txt";
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(str, true);
                // The head record is removed only after it has been written. On an IOException it
                // stays queued and is retried on the next pass.
                while (!queue.isEmpty()) {
                    LogRecord logRecord = queue.get(0);
                    CharSequence charSequence = logRecord.message;
                    if (logRecord.throwable != null) {
                        StringWriter stringWriter = new StringWriter();
                        logRecord.throwable.printStackTrace(new PrintWriter(stringWriter));
                        charSequence = new StringBuilder().append(charSequence).append("\n").append(stringWriter.toString()).toString();
                    }
                    String format2 = timeFormat.format(new Date(logRecord.timeMillis));
                    // Example line: [12][INFO][<time>(987654)]Tag:msg, with the sequence, level
                    // name, MM-dd HH:mm:ss.SSS time, elapsedRealtime, tag and message.
                    String str2 = "[%d][%s][%s(%d)]%s:%s\n";
                    Object[] objArr = new Object[6];
                    objArr[0] = Integer.valueOf(logRecord.seq);
                    // Levels outside 2..7 are written as UNKNOWN.
                    switch (logRecord.level) {
                        case 2:
                            str = "VERBOSE";
                            break;
                        case 3:
                            str = "DEBUG";
                            break;
                        case 4:
                            str = "INFO";
                            break;
                        case 5:
                            str = "WARN";
                            break;
                        case 6:
                            str = "ERROR";
                            break;
                        case 7:
                            str = "ASSERT";
                            break;
                        default:
                            str = "UNKNOWN";
                            break;
                    }
                    objArr[1] = str;
                    objArr[2] = format2;
                    objArr[3] = Long.valueOf(logRecord.uptimeMillis);
                    objArr[4] = logRecord.tag;
                    objArr[5] = charSequence;
                    fileWriter.write(String.format(str2, objArr));
                    if (queue.size() > 0) {
                        queue.remove(0);
                    }
                }
            } catch (IOException e) {
                // On a write failure file logging ends unless the check allows it to go on
                if (!FileLogState.shouldKeepRunning()) {
                    queue.clear();
                    running = false;
                    return;
                }
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e2) {
                    }
                }
            }
            // The loop sleeps until log() notifies it. An interrupt only ends the wait, and the
            // loop resumes.
            synchronized (lock) {
                idle = true;
                try {
                    lock.wait();
                } catch (InterruptedException e3) {
                }
            }
        }
    }
}
