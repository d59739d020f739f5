/*
 * Queues log records from any thread and appends them, on this background thread, to one text file
 * per calendar day in logDir. Callers of log add a record to a shared synchronized queue and wake
 * the writer through lock. run drains the queue into the day's file, then marks itself idle and
 * waits on lock again. Records are taken only while running is true and the level is at least
 * minLevel. On each new date string the writer deletes files chosen by ExpiredLogFilter before
 * writing.
 */
package sg.bigo.log;

import android.os.SystemClock;
import android.util.Log;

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

public final class FileLogger extends Thread {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static boolean idle = true;
    private static final Object lock = new Object();
    /**
     * log drops records below this level, so VERBOSE and DEBUG calls never reach the file.
     */
    private static int minLevel = Log.INFO;
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
 /**
  * Gives each record a distinct, increasing number across threads. getAndIncrement wraps to
  * negative values after Integer.MAX_VALUE.
  */
 private static AtomicInteger sequence = new AtomicInteger(0);
    /**
     * Shared between callers and the writer. The writer reads the head with get(0) and removes it
     * only after writing it, and a LinkedList keeps removal at the front cheap.
     */
    private static List<LogRecord> queue =  Collections.synchronizedList(new LinkedList<LogRecord>());

    private static boolean running;
    /**
     * Holds the date string of the last cleanup pass. It starts as null, so the first pass with an
     * existing directory runs cleanup.
     */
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

    public static void log(int level, String tag, String msg) {
        log(level, tag, msg, null);
    }

    /**
     * Both stamps are taken at the call, not at write time, so they show when the event happened
     * even if the writer lags. elapsedRealtime counts milliseconds since boot. The throwable is
     * stored as is and rendered later by the writer.
     */
    public static void log(int level, String tag, String msg, Throwable throwable) {
        if (running && level >= minLevel) {
            LogRecord logRecord = new LogRecord();
            logRecord.seq = sequence.getAndIncrement();
            logRecord.timeMillis = System.currentTimeMillis();
            logRecord.uptimeMillis = SystemClock.elapsedRealtime();
            logRecord.level = level;
            logRecord.tag = tag;
            logRecord.message = msg;
            logRecord.throwable = throwable;
            queue.add(logRecord);
            // The writer is signalled only when it has marked itself idle. While it is draining,
            // the same loop picks up new records, because it checks isEmpty each round.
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
        android.os.Process.setThreadPriority(1);
        while (true) {
            long currentTimeMillis = System.currentTimeMillis();
            String date = dateFormat.format(new Date(currentTimeMillis));
            // A missing directory is recreated and cleanup is skipped. lastDate stays unchanged in
            // that case, so cleanup runs on a later pass. An unchanged date string also skips
            // cleanup, so deletion happens once per date.
            if (!logDir.isDirectory() || date.equals(lastDate)) {
                logDir.mkdirs();
            } else {
                lastDate = date;
                File[] expiredFiles = logDir.listFiles(new ExpiredLogFilter(this, currentTimeMillis));
                if (expiredFiles != null) {
                    int length = expiredFiles.length;
                    int i = 0;
                    while (i < length) {
                        expiredFiles[i].delete();
                        i++;
                    }
                }
            }
            // Each date gets its own file. For example, prefix app gives app_yyyy-MM-dd.txt with
            // the current date filled in. Append mode keeps the earlier lines of the same day.
            String path = logDir + File.separator + fileNamePrefix + "_" + date + ".txt";
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(path, true);
                while (!queue.isEmpty()) {
                    LogRecord logRecord = queue.get(0);
                    CharSequence message = logRecord.message;
                    // The stack trace follows a newline, so one record may span several lines in
                    // the file.
                    if (logRecord.throwable != null) {
                        StringWriter stringWriter = new StringWriter();
                        logRecord.throwable.printStackTrace(new PrintWriter(stringWriter));
                        message = new StringBuilder().append(message).append("\n").append(stringWriter.toString()).toString();
                    }
                    String time = timeFormat.format(new Date(logRecord.timeMillis));
                    // Produces [seq][level][wall time(ms since boot)]tag:message. For example, seq
                    // 7 at INFO with tag Net, message ok and uptime 123456 gives
                    // [7][INFO][<time>(123456)]Net:ok.
                    String lineFormat = "[%d][%s][%s(%d)]%s:%s\n";
                    Object[] args = new Object[6];
                    args[0] = Integer.valueOf(logRecord.seq);
                    String levelName;
                    switch (logRecord.level) {
                        case Log.VERBOSE:
                            levelName = "VERBOSE";
                            break;
                        case Log.DEBUG:
                            levelName = "DEBUG";
                            break;
                        case Log.INFO:
                            levelName = "INFO";
                            break;
                        case Log.WARN:
                            levelName = "WARN";
                            break;
                        case Log.ERROR:
                            levelName = "ERROR";
                            break;
                        case Log.ASSERT:
                            levelName = "ASSERT";
                            break;
                        default:
                            levelName = "UNKNOWN";
                            break;
                    }
                    args[1] = levelName;
                    args[2] = time;
                    args[3] = Long.valueOf(logRecord.uptimeMillis);
                    args[4] = logRecord.tag;
                    args[5] = message;
                    fileWriter.write(String.format(lineFormat, args));
                    // Removal comes after the write. If write throws an IOException, the record
                    // stays at the head and is written again on a later pass if the logger keeps
                    // running.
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
                    } catch (IOException e) {
                    }
                }
            }
            // idle is set under the lock before waiting, so the next log call knows it must
            // notify. An interrupt only ends the wait, and the loop starts another pass.
            synchronized (lock) {
                idle = true;
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
