package sg.bigo.framework.log;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

/**
 * <p>
 * Zips the xlog directory and uploads it. The provider {@link HttpConfigProvider}
 * supplies the okhttp client instance and the User-Agent header value.
 * </p>
 */
public final class LogUploader {
    private static final MediaType PLAIN_TEXT_TYPE = MediaType.parse("text/plain; charset=utf-8");

    static HttpConfigProvider provider;

    public interface ResultCallback {
        void onSuccess(int code, String desc);

        void onFailure(int code, String desc, Throwable throwable);
    }

    public interface UploadCallback {
        void onUploadSuccess(int tag, int code, String desc);

        void onUploadFailure(int tag, int code, String desc, Throwable throwable);
    }

    // mode 3 falls back to 2, mode 2 falls back to 1, -1 means no further attempt
    static int getRetryUploadType(int uploadType) {
        // Maps a failed upload mode to the next, narrower mode, so a retry sends fewer files: 3
        // gives 2, 2 gives 1, and any other value gives -1, which means stop.
        return uploadType != 3 ? uploadType == 2 ? 1 : -1 : 2;
    }

    /**
     * Builds the regex that ZipUtils.zip uses to pick xlog files by the last digit before ".xlog".
     * Mode 3 and any mode other than 1 or 2 return "", so no pattern is applied.
     */
    static String getRotationPattern(int rotationMode) {
        if (rotationMode != 3) {
            long currTime = System.currentTimeMillis();
            Date nowDate = new Date(currTime);
            String nowDay = new SimpleDateFormat("yyyyMMdd").format(nowDate);
            // Takes the last digit of today's yyyyMMdd date. For example, 20240317 gives "7".
            String subday = nowDay.substring(nowDay.length() - 1);
            if (Pattern.compile("[0-9]").matcher(subday).matches()) {
                int day = Integer.decode(subday);
                if (rotationMode == 1) {
                    // only the files of today's last date digit
                    return ".*\\d[" + day + "]\\.xlog$";
                }
                if (rotationMode == 2) {
                    // today's and the previous day's last date digit
                    int previousDay = (day == 0 ? 10 : day) - 1;
                    return ".*\\d[" + day + "," + previousDay + "]\\.xlog$";
                }
            }
        }
        return "";
    }

    static void uploadWithRetry(String url, String logDir, String tmpDir, String fileName, int retries, int uploadType, UploadCallback callback) {
        // Wraps the caller's callback so that a failed post is retried `retries` more times, 2 s
        // apart, before the caller hears of the failure.
        uploadLogFile(url, logDir, tmpDir, fileName, new ResendCallback(callback, uploadType, retries, url, logDir, tmpDir, fileName));
    }

    // the upload url carries the cookie in its query, which must not reach the log
    static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    /**
     * set log uploader provider, invoke it before send any log
     *
     * @param httpProvider http config provider
     */
    public static void setProvider(HttpConfigProvider httpProvider) {
        // Not synchronized. uploadLogFile reads this field from background threads, so set it
        // before the first send.
        provider = httpProvider;
    }

    /**
     * send log with default parameters in background
     *
     * @param context   context
     * @param logType   log type
     * @param channel   channel id
     * @param cookieBytes cookie bytes
     * @param appId     app id
     * @param version   app version
     */
    public static void sendLogs(Context context, int logType, String channel,
                                byte[] cookieBytes, int appId, String version) {
        // Mode 3 starts with all files. On failure the retry chain narrows to mode 2 and then to
        // mode 1.
        sendLogsInBackground(context, logType, channel, cookieBytes, appId, version,
                null, null, null, 3);
    }

    /**
     * send log in background
     *
     * @param context      context
     * @param logType      log type
     * @param channel      channel id
     * @param cookieBytes    cookie bytes
     * @param appId        app id
     * @param version      version
     * @param callback     callback
     * @param extraContent extra content
     * @param filter       file filter
     * @param rotationMode 1 - files of today's last date digit, 2 - today's and the previous digit, other - all files
     */
    public static void sendLogsInBackground(Context context, int logType, String channel,
                                            final byte[] cookieBytes, final int appId, String version, final ResultCallback callback,
                                            final String extraContent, final FileFilter filter, int rotationMode) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new LogZipTask(context, callback, logType, extraContent, rotationMode, version, channel, filter, cookieBytes, appId));
    }

    /**
     * send log file
     *
     * @param url     url
     * @param logDir  log file dir
     * @param tmpDir  temp log file dir
     * @param srcName source file name
     * @param retries retry times
     * @param callback callback
     */
    public static void sendLogFile(String url, String logDir, String tmpDir, String srcName, final int retries, final ResultCallback callback) {
        // Unlike uploadWithRetry, each retry calls sendLogFile again, so the failure reaches the
        // caller only after every retry is used.
        uploadLogFile(url, logDir, tmpDir, srcName, new RetrySendCallback(callback, retries, url, logDir, tmpDir, srcName));
    }

    /**
     * Fails at once with code -1 when there is no provider or no client, so nothing is enqueued.
     * Beyond those null checks, callback must not be null.
     */
    static void uploadLogFile(String url, String logDir, String tmpDir, String srcName, ResultCallback callback) {
        if (provider == null) {
            callback.onFailure(-1, "", null);
            return;
        }
        OkHttpClient client = provider.getHttpClient();
        String userAgent = provider.getUserAgent();
        if (client == null) {
            callback.onFailure(-1, "", null);
            return;
        }

        // The file is read from tmpDir. logDir is only the place a failed upload is renamed back
        // into.
        File file = new File(tmpDir + File.separator + srcName);

        // The query holds the cookie, so it is stripped before logging.
        LogDelegate.debug("log_uploader", "sendLogFile:" + file.getName() + ",url:" + withoutQuery(url));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(PLAIN_TEXT_TYPE, file));
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url)
                .addHeader("User-Agent", userAgent)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new LogUploadCallback(file, logDir, srcName, callback));
    }


    /**
     * Returns false if any file delete fails. Directories themselves are never deleted, only
     * emptied. A missing file counts as success.
     */
    static boolean deleteRecursively(File file) {
        boolean isSuccessful = true;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File subFile : files) {
                        isSuccessful &= deleteRecursively(subFile);
                    }
                }
            } else {
                isSuccessful = file.delete();
            }

        } else {
            LogDelegate.debug("log_uploader", "deleteLogFile failure reason: file not exists");
        }

        return isSuccessful;
    }
}
