/*
 * Writes crash and exception reports as text files. createFileName builds a name from a tag, the
 * app version, an unsigned uid and the current time. writeCrashLog fills the file with device
 * fields, the stack trace, extra text, recent logcat lines and environment info. readLogcat runs
 * logcat as a child process, uses a StreamDrainer thread for its error stream and a ProcessKiller
 * thread to destroy it after five seconds, and keeps only the newest lines.
 */
package sg.bigo.framework.crash;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.acra.collections.BoundedLinkedList;

import sg.bigo.common.AppInfo;
import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;

public final class ReportFileWriter {

    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.ENGLISH);

    public static String createFileName(String tag, int uid) {
        // A new formatter is made on each call, so concurrent callers share no SimpleDateFormat
        // state.
        String timeSuffix = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String appVersionName = AppInfo.getVersionName();
        StringBuilder builder = new StringBuilder();
        builder.append("java_");
        builder.append(tag).append("_");
        if (appVersionName != null) {
            // The version part is left out when the version name is null.
            builder.append("ver").append(appVersionName).append("_");
        }
        // The uid is printed as unsigned 32-bit, so -1 becomes 4294967295. Tag "exception",
        // version "1.2" and uid 7 give "java_exception_ver1.2_uid7_" followed by yyMMdd_HHmmss and
        // ".txt".
        builder.append("uid").append(((long) uid) & 0xFFFFFFFFL).append("_");
        builder.append(timeSuffix).append(".txt");
        return builder.toString();
    }

    public static void writeCrashLog(File file, Throwable throwable, String extra) {
        PrintStream printStream = null;
        try {
            // FileOutputStream truncates any existing file with this name.
            printStream = new PrintStream(new FileOutputStream(file));
            printStream.println("APP_VERSION_CODE=" + AppInfo.getVersionCode());
            printStream.println("APP_VERSION_NAME=" + AppInfo.getVersionName());
            printStream.println("NETWORK_TYPE=" + NetworkUtils.getNetworkType());
            printStream.println("PHONE_MODEL=" + Build.MODEL);
            printStream.println("ANDROID_VERSION=" + Build.VERSION.SDK_INT);
            printStream.println("THREAD_NAME=" + Thread.currentThread().getName());

            // Write StackTrace
            printStream.println("STACK_TRACE=");
            if (throwable != null) {
                throwable.printStackTrace(printStream);
            }

            // Write Custom Data
            printStream.println("Extra=");
            if (!TextUtils.isEmpty(extra)) {
                printStream.println(extra);
            }
            printStream.println();

            // Write Logcat
            printStream.print("LOGCAT=");
            printStream.println(readLogcat());
            printStream.println();

            // Write Environment Info
            printStream.println(AppInfo.getEnvironmentInfo());
            printStream.flush();
        } catch (Exception e) {
            // On failure the error is only logged, and the file may be left with part of its
            // content.
            LogDelegate.warnWithThrowable("ReportFileUtils", "fail to save crash log", e);
        } finally {
            if (printStream != null) {
                // Closing happens in finally, so the stream is released even after a write error.
                try {
                    printStream.close();
                } catch (Exception io) {}
            }
        }
    }

    private static String readLogcat() {
        try {
            // Piece together logcat command
            List<String> args = new ArrayList<>();
            args.add("logcat");
            args.add("-t");
            // logcat is asked for its last 250 lines in time format.
            args.add(Integer.toString(250));
            args.add("-v");
            args.add("time");
            // The list is bounded to the same 250 entries, so only the newest lines are kept if
            // more arrive.
            List<String> logcat = new BoundedLinkedList<>(250);

            // Execute logcat command
            Process process = Runtime.getRuntime().exec(args.toArray(new String[args.size()]));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);

            // The error stream is read on its own thread, so the child process does not block on a
            // full stderr pipe while stdout is read here.
            new Thread(new StreamDrainer(process)).start();
            // The killer destroys the process after 5000 ms, which ends the read loop below if
            // logcat is still producing output.
            new Thread(new ProcessKiller(process)).start();

            String readLine;
            // Each line gets its newline back, because readLine strips it.
            while ((readLine = bufferedReader.readLine()) != null) {
                logcat.add(readLine + "\n");
            }
            bufferedReader.close();
            return logcat.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start or read logcat yields an empty string, so the report is still
            // written.
            return "";
        }
    }

}
