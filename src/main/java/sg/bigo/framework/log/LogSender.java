/*
 * Finds crash files in a directory, then renames, zips and moves each one into a waiting2SendLogs
 * subfolder and uploads it through LogUploader. A lazily created singleton holds the app context,
 * the LogConfig and an upload URL. loadConfigInfo builds that URL from the configured base URL
 * plus the encoded cookie and app id, and scheduleUpload posts CacheUploadTask to use it. The
 * static uploadState and lastUploadTime are shared with UploadCallback, which advances the state
 * after a successful upload and posts sendTask.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.AppInfo;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ZipUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public final class LogSender {
    /**
     * Epoch milliseconds of the last successful upload made while uploadState was 1; compared
     * against a 10-minute window.
     */
    static long lastUploadTime = 0;
    /**
     * 0 before any dump is seen, 1 once a .dmp file is queued for upload, and 2 after
     * UploadCallback records a success. uploadLogs moves 2 back to 1 only after 10 minutes.
     */
    static int uploadState = 0;
    Context context;
    LogConfig config;
    String uploadUrl;
    String appVersion;
    private int uid;
    private int appId;
    private byte[] cookie;
    private String cachedUrl;
    private Runnable cacheUploadRunnable = new CacheUploadTask(this);
    bolts.CancellationTokenSource uploadTask = null;
    Runnable sendTask = new SendXlogTask(this);

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    private static final class InstanceHolder {
        static LogSender instance = new LogSender(AppContextHolder.getContext());
    }

    public static LogSender getInstance() {
        return InstanceHolder.instance;
    }

    private LogSender(Context ctx) {
        this.context = ctx;
        appVersion = AppInfo.getAppVersion();
    }

    public final void setConfig(LogConfig config) {
        this.config = config;
    }

    public final LogConfig getConfig() {
        return this.config;
    }

    /**
     * Resolves once and caches the result: the LogConfig base URL when a config is set, otherwise
     * a fixed default. An empty result is looked up again on the next call.
     */
    public final String getUploadUrl() {
        if (TextUtils.isEmpty(this.cachedUrl)) {
            if (config != null) {
                cachedUrl = config.getBaseUrl();
            } else {
                this.cachedUrl = "http://crash.example:8000/logs/upload_log.php?";
            }
        }
        return this.cachedUrl;
    }

    public final void prepareUpload() {
        // Reloads only while uid, appId or cookie is still unset.
        if (uid == 0 || appId == 0 || cookie == null) {
            loadConfigInfo();
        }
    }

    public final void scheduleUpload() {
        if (uploadUrl != null) {
            // Cancels any pending run before posting, so calls less than 3210 ms apart collapse
            // into one delayed CacheUploadTask. Nothing is scheduled until loadConfigInfo has
            // built uploadUrl.
            if (this.uploadTask != null) {
                this.uploadTask.cancel();
            }
            uploadTask = TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 3210L, cacheUploadRunnable);
        }
    }

    public final void loadConfigInfo() {
        if (config != null) {
            context = AppContextHolder.getContext();
            appId = 0x46; // 70
            uid = config.getAppId();
            cookie = config.getCookieBytes();
            cachedUrl = getUploadUrl();
            if (appId != 0) {
                if (cookie != null) {
                    // Cookie bytes are Base64-encoded without line breaks and then URL-encoded,
                    // because Base64 output can contain '+', '/' and '='. The parameters are
                    // appended directly, so the base URL must already end with '?' or '&'.
                    this.uploadUrl = this.cachedUrl + "cookie=" + Uri.encode(Base64.encodeToString(cookie, Base64.NO_WRAP)) + "&appId=" + appId;
                } else {
                    this.uploadUrl = this.cachedUrl + "cookie=null&appId=" + appId;
                }
            }
            LogDelegate.debug("LogSender", "setConfigInfo appId:" + appId + ",uid:" + uid + "url:" + cachedUrl);
        }
    }

    final synchronized void uploadLogs(String urls, String dirPath) {
        // Returns early with a warning when urls is null or dirPath cannot be listed.
        if (urls == null) {
            LogDelegate.warn("LogSender", "upload log but url == null");
        } else {
            File dir = new File(dirPath);
            String[] fileList = dir.list();
            if (fileList == null) {
                LogDelegate.warn("LogSender", "fileList is null");
            } else {
                boolean isDebug;
                if (config != null) {
                    isDebug = config.isEnabled();
                } else {
                    isDebug = false;
                }

                LogDelegate.info("LogSender", "Release : true Debug: " + isDebug);

                // The query string carries the cookie, so only the part before it is logged.
                int queryStart = urls.indexOf('?');
                String logUrl = queryStart >= 0 ? urls.substring(0, queryStart + 1) : urls;

                long crashTime = 0;
                for (String filename : fileList) {
                    // Only java_ or jni_ files ending in .txt, .zip or .dmp are handled;
                    // everything else in the directory is skipped.
                    if (!(filename.startsWith("java_") || filename.startsWith("jni_"))) {
                        continue;
                    }
                    if (!(filename.endsWith(".txt") || filename.endsWith(".zip") || filename.endsWith(".dmp"))) {
                        continue;
                    }
                    long fileCrashTime = crashTime;
                    // crashTime is the newest native-dump time seen so far. config.init is called
                    // only for a newer dump, and an older or unparsable dump inherits the current
                    // value.
                    if (filename.startsWith("jni_") && filename.endsWith(".dmp") && context != null) {
                        fileCrashTime = parseCrashTime(filename);
                        LogDelegate.debug("LogSender", "file: " + filename + " , crash time: " + fileCrashTime);
                        if (fileCrashTime > crashTime) {
                            if (config != null) {
                                config.init(context, fileCrashTime);
                            }
                        } else {
                            fileCrashTime = crashTime;
                        }
                    }
                    if (filename.endsWith(".dmp")) {
                        // Starts a new upload cycle only from state 0, or from state 2 once more
                        // than 600000 ms (10 minutes) have passed since lastUploadTime.
                        if (uploadState == 0 || (uploadState == 2 && Math.abs(System.currentTimeMillis() - lastUploadTime) > 600000)) {
                            uploadState = 1;
                        }
                    }
                    // Replaces placeholder segments with the app version and the uid read as
                    // unsigned 32 bits, so uid -1 becomes "uid4294967295_". If the rename fails,
                    // the old name is kept.
                    if (filename.contains("ver0_") || filename.contains("uid0_")) {
                        String newName = filename.replace("ver0_", "ver" + appVersion + "_");
                        newName = newName.replace("uid0_", "uid" + (((long) uid) & 4294967295L) + "_");
                        File oldFile = new File(dirPath + File.separator + filename);
                        File newFile = new File(dirPath + File.separator + newName);
                        if (oldFile.renameTo(newFile)) {
                            filename = newName;
                        }
                    }
                    LogDelegate.error("LogSender", "[LogSender]uploading -> http for release ver.");
                    final String upFileName = dirPath + File.separator + filename;
                    String zipFileName = dirPath + File.separator + filename.replace(".txt", ".zip").replace(".dmp", ".zip");
                    filename.replace(".txt", "_linker.zip").replace(".dmp", "_linker.zip");
                    // A .txt or .dmp file is zipped to the same name ending in .zip. filename
                    // switches to the zip only after the original is deleted, so a failed delete
                    // leaves the original as the file to send.
                    if (filename.endsWith(".txt") || filename.endsWith(".dmp")) {
                        if (ZipUtils.zipFile(filename, upFileName, zipFileName)) {
                            if (new File(upFileName).delete()) {
                                if (filename.endsWith(".txt")) {
                                    filename = filename.replace(".txt", ".zip");
                                } else if (filename.endsWith(".dmp")) {
                                    filename = filename.replace(".dmp", ".zip");
                                }
                            }
                        }
                    }

                    final File sendFile = new File(dirPath + File.separator + filename);
                    final File sendFolder = new File(dirPath + File.separator + "waiting2SendLogs");
                    final File outputFile = new File(dirPath + File.separator + "waiting2SendLogs" + File.separator + filename);
                    // The file is moved into waiting2SendLogs; if the move fails, it is uploaded
                    // from dirPath itself.
                    if (!sendFolder.exists()) {
                        sendFolder.mkdir();
                    }
                    String waiting2Send = dirPath;
                    if (sendFile.renameTo(outputFile)) {
                        waiting2Send = sendFolder.getAbsolutePath();
                    }

                    LogDelegate.info("LogSender", "waiting2Send:" + waiting2Send + ",filename:" + filename + ",url" + logUrl);
                    // LogUploadTracker caps the upload count. When it refuses, the file stays
                    // where it was moved and only an error is logged.
                    if (!LogUploadTracker.shouldUpload()) {
                        long firstTime = LogUploadTracker.getFirstUploadTime();
                        long now = System.currentTimeMillis();
                        Logger.error("LogSender", "upload crash log file too more,since time:" + firstTime + ",curTime:" + now);
                    } else {
                        // Passes 1 as the retry value, and results go to UploadCallback.
                        LogUploader.sendLogFile(urls, dirPath, waiting2Send, filename, 1, new UploadCallback(this));
                    }
                    // Off Wi-Fi the method returns after the first matching file, so only one file
                    // is handled per call. crashTime advances only when the loop continues.
                    if (!NetworkUtils.isWifiConnected()) {
                        return;
                    }
                    crashTime = fileCrashTime;
                }
            }
        }
    }

    /**
     * Parses only jni_log*.dmp names. The first "20" followed by 6 digits, '_' and 6 more digits
     * is read as yyyyMMdd_HHmmss in the default locale and time zone. No match or a parse failure
     * gives 0.
     */
    private static long parseCrashTime(String filename) {
        long crashTime = 0;
        if (!TextUtils.isEmpty(filename) && filename.startsWith("jni_log") && filename.endsWith(".dmp")) {
            try {
                SimpleDateFormat dateLayout = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                Matcher matcher = Pattern.compile("20[0-9][0-9]\\d{4}_\\d{6}").matcher(filename);
                if (matcher.find()) {
                    crashTime = dateLayout.parse(matcher.group()).getTime();
                }
            } catch (Exception e) {
                LogDelegate.error("LogSender", "parse time failed: " + e.getMessage());
            }
        }
        return crashTime;
    }

}
