/*
 * Uploads crash and xlog files over HTTP as multipart form posts through one shared OkHttp client.
 * The public entry points wrap the caller's callback in a callback that carries the retry count
 * and every send argument, then hand the file to sendFile, which enqueues the request
 * asynchronously. enqueueSend instead schedules a background zip task. Helpers turn a rotation
 * mode into a file-name regex keyed on the last digit of today's date, and delete files under a
 * directory.
 */
package sg.bigo.framework.log;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.log.LogDelegate;

public final class CrashLogUploader {
    /**
     * Created on the first send and reused for every later upload; assignment is not guarded by a
     * lock.
     */
    private static OkHttpClient client = null;
    private static final MediaType PLAIN_TEXT = MediaType.parse("text/plain; charset=utf-8");

    public interface ProgressListener {
        void onProgress(int tag, int code, String desc);

        void onError(int tag, int code, String desc, Throwable throwable);
    }

    public interface ResultCallback {
        void onSuccess(int code, String desc);

        void onFailure(int code, String desc, Throwable throwable);
    }

    /**
     * Maps mode 3 to 2 and mode 2 to 1; every other value gives -1.
     */
    static int resolveMode(int mode) {
        return mode != 3 ? mode == 2 ? 1 : -1 : 2;
    }

    // Regex for xlog files named after the last digit of today's date (mode 1),
    // or of today's and the previous day's date (mode 2).
    static String xlogNamePattern(int mode) {
        if (mode != 3) {
            long currentTimeMillis = System.currentTimeMillis();
            Date date = new Date(currentTimeMillis);
            String today = new SimpleDateFormat("yyyyMMdd").format(date);
            String lastDigit = today.substring(today.length() - 1);
            if (Pattern.compile("[0-9]").matcher(lastDigit).matches()) {
                int digit = Integer.decode(lastDigit);
                if (mode == 1) {
                    return ".*\\d[" + digit + "]\\.xlog$";
                }
                if (mode == 2) {
                    int previous;
                    // For mode 2 the previous day's last digit wraps 0 to 9: a date ending in 0
                    // gives "[0,9]", and one ending in 3 gives "[3,2]".
                    if (digit == 0) {
                        previous = 10;
                    } else {
                        previous = digit;
                    }
                    previous--;
                    return ".*\\d[" + digit + "," + previous + "]\\.xlog$";
                }
            }
        }
        // Mode 3 and any mode other than 1 or 2 return the empty string.
        return "";
    }

    static void sendFileWithProgress(String url, String logsDir, String parentDir, String fileName, int retries, int tag, ProgressListener listener) {
        // CrashResendCallback receives the listener, tag, retry count and every argument needed to
        // send the same file again.
        sendFile(url, logsDir, parentDir, fileName, new CrashResendCallback(listener, tag, retries, url, logsDir, parentDir, fileName));
    }

    public static void uploadLogFile(String url, String dirPath, String fileDir, String fileName, int retries, ResultCallback callback) {
        sendFile(url, dirPath, fileDir, fileName, new DelayedCrashLogger(callback, retries, url, dirPath, fileDir, fileName));
    }

    static void sendFile(String url, final String logsDir, final String parentDir, final String fileName, final ResultCallback logResult) {
        // Uses the client from AppRuntime when it provides one; otherwise it builds one with
        // 20-second connect, read and write timeouts.
        if (client == null) {
            client = AppRuntime.getInstance().getClient();
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
                builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
                builder.writeTimeout(20000L, TimeUnit.MILLISECONDS);
                client = builder.build();
            }
        }
        String userAgent = AppRuntime.getUserAgent();
        // The uploaded path is parentDir plus fileName; logsDir is only passed on to the response
        // callback.
        File file = new File(parentDir + File.separator + fileName);
        // Only the URL part before the first '?' is logged, which keeps the query string out of
        // the log.
        LogDelegate.debug("crash_log_uploader", "sendLogFile:" + file.getName() + ",url:" + url.split("\\?", 2)[0]);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(PLAIN_TEXT, file));
        MultipartBody multipartBody = bodyBuilder.build();
        Request request = new Request.Builder().url(url).addHeader("User-Agent", userAgent).post(multipartBody).build();
        // enqueue returns at once, and the outcome reaches logResult through
        // CrashLogUploadCallback on an OkHttp worker thread.
        client.newCall(request).enqueue(new CrashLogUploadCallback(file, logsDir, fileName, logResult));
    }

    public static void enqueueSend(Context context, int logType, String channel, byte[] cookieBytes, int appId, String appVersion, ResultCallback result, String extraContent, FileFilter fileFilter, int rotationMode) {
        // Runs the work on the BACKGROUND task queue, so the caller returns before any zipping or
        // upload happens.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new CrashLogZipTask(context, result, extraContent, logType, rotationMode, appVersion, channel, fileFilter, cookieBytes, appId));
    }

    /**
     * Deletes files depth-first and ANDs each outcome into the result, so one failed delete gives
     * false. Directories are descended into but not deleted themselves. A null or missing path
     * logs a message and returns true.
     */
    static boolean deleteRecursively(File fileOrDirectory) {
        boolean result = true;
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] children = fileOrDirectory.listFiles();
                if (children != null) {
                    for (File child : children) {
                        result &= deleteRecursively(child);
                    }
                }
            } else {
                result &= fileOrDirectory.delete();
            }
        } else {
            LogDelegate.debug("crash_log_uploader", "deleteLogFile failure reason: file not exists");
        }
        return result;
    }
}
