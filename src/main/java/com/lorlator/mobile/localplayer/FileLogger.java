/*
 * Writes timestamped log lines to a text file in SdkEnvironment.debugOutputDir, opening the file
 * lazily on the first write. The three static entry points synchronize on the class and act on one
 * shared instance; when that instance is null each of them returns without doing anything. write,
 * flush and close catch exceptions and report them through android.util.Log instead of throwing.
 */
package com.lorlator.mobile.localplayer;

import android.util.Log;

import com.lorlator.mobile.util.SdkEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileLogger {

    Writer writer;

    boolean opened;

    /**
     * SimpleDateFormat is not thread-safe; these shared formatters are used only from write and
     * from openFile, which write calls while holding the class lock.
     */
    static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    static final SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private static FileLogger instance = null;

    private boolean openFile() {
        try {
            String fileName = fileNameFormat.format(new Date());
            // The name carries the open time down to the second, so a reopen within the same
            // second reuses the name, and FileOutputStream(File) truncates that file.
            File file = new File(SdkEnvironment.debugOutputDir, "yylocalplayer_java_" + fileName + ".txt");
            FileOutputStream os = new FileOutputStream(file);
            writer = new OutputStreamWriter(os);

            opened = true;

            return true;
        } catch (Exception e) {
            Log.w("FileLogger", "open file log failed", e);
            opened = false;
            return false;
        }
    }

    public static synchronized void write(String tag, String msg) {
        if (instance == null) {
            return;
        }

        // A failed open leaves opened false, so each later write tries to open the file again.
        if (!instance.opened) {
            instance.openFile();
        }

        if (instance.opened) {
            try {
                // Each entry is one line, [time:tag]message, with the time in logTimeFormat; it is
                // not flushed here and reaches the file on flush, on close, or when the writer's
                // buffer fills.
                instance.writer.write(String.format("[%s:%s]%s\n", logTimeFormat.format(new Date()), tag, msg));
            } catch (Exception e) {
                Log.w("FileLogger", "write log failed", e);
            }
        }
    }

    public static synchronized void close() {
        if (instance == null) {
            return;
        }

        if (instance.opened) {
            try {
                instance.writer.flush();
                instance.writer.close();
            } catch (Exception e) {
                Log.w("FileLogger", "close file logger failed", e);
            }

            // opened is cleared even if flush or close threw, so the writer is not touched again.
            instance.opened = false;
        }
        instance = null;
    }

    public static synchronized void flush() {
        if (instance == null) {
            return;
        }

        if (instance.opened) {
            try {
                instance.writer.flush();
            } catch (Exception e) {
                Log.w("FileLogger", "close file logger failed", e);
            }
        }
    }
}
