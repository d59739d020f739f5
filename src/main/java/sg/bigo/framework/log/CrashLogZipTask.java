/*
 * Zips the app's xlog directory on a background thread and uploads it for crash reporting. It
 * flushes buffered log output and saves any extra text beside the logs. It then zips the logs into
 * xlog_tmp and hands the zip to CrashLogUploader.sendFileWithProgress with a
 * CrashZipUploadListener. That listener and CrashRetryUploadTask read this task's fields again,
 * either to report the result or to rerun the task with another upload type.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sg.bigo.common.AppInfo;
import sg.bigo.common.FileUtils;
import sg.bigo.common.ZipUtils;
import sg.bigo.log.LogDelegate;

final class CrashLogZipTask implements Runnable {
    final Context context;
    final CrashLogUploader.ResultCallback callback;
    final String extraContent;
    final int logIndex;
    final int rotationMode;
    final String appVersion;
    final String channel;
    final FileFilter filter;
    final byte[] cookieBytes;
    final int appId;

    CrashLogZipTask(Context context, CrashLogUploader.ResultCallback callback, String extraContent, int fileIndex, int rotationMode, String appVersion, String channel, FileFilter filter, byte[] cookieBytes, int appId) {
        this.context = context;
        this.callback = callback;
        this.extraContent = extraContent;
        this.logIndex = fileIndex;
        this.rotationMode = rotationMode;
        this.appVersion = appVersion;
        this.channel = channel;
        this.filter = filter;
        this.cookieBytes = cookieBytes;
        this.appId = appId;
    }

    @Override
    public final void run() {
        // Flushing first puts buffered log lines on disk before the directory is zipped.
        LogDelegate.flush();
        final File logDir = new File(context.getExternalFilesDir(null) + File.separator + "xlog");
        if (logDir.exists() && !logDir.isFile()) {
            // log exist
            if (!TextUtils.isEmpty(extraContent)) {
                // The extra text goes into the log directory as extra_<logIndex>_xlog, and any
                // older file for the same index is removed first.
                File extraFile = new File(logDir, "extra_" + logIndex + "_xlog");
                if (extraFile.exists()) {
                    extraFile.delete();
                }

                FileUtils.writeStringToFile(extraFile, extraContent);
            }

            final File tmpDir = new File(context.getExternalFilesDir(null) + File.separator + "xlog_tmp");
            if (!tmpDir.exists() || !tmpDir.isDirectory()) {
                tmpDir.mkdir();
            }

            String tmpDirName = tmpDir.getAbsolutePath() + File.separator;
            String rotationPattern = CrashLogUploader.xlogNamePattern(this.rotationMode);
            String fileName;
            int uid = AppInfo.getUid();
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
            fileName = format.format(new Date()) + "";
            // Example: version 1.2, uid 10123, channel gp and index 2 give
            // appLog_ver1.2_10123_gp_2_<12-digit timestamp>.zip. The timestamp is to the second,
            // so reruns in later seconds get new names.
            String tmpName = "appLog_ver" + appVersion + "_" + uid + "_" + channel + "_" + logIndex + "_" + fileName.toString() + ".zip";

            File tmpFile = new File(tmpDirName + tmpName);

            ZipUtils.zip(logDir.getAbsolutePath(), tmpFile.getAbsolutePath(), "xlog", filter,
                    rotationPattern);

            LogDelegate.info("crash_log_uploader", "logDir:" + logDir.getAbsolutePath()
                    + " zipFile:" + tmpDirName + tmpName);
            // The cookie is Base64-encoded on one line and then URI-encoded, so its +, / and =
            // survive in the query. A null cookie leaves the value empty.
            String url = CrashLogSender.getInstance().getUploadUrl() + "cookie=" + (cookieBytes == null ? "" : Uri.encode(Base64.encodeToString(cookieBytes, Base64.NO_WRAP)))
                    + "&appId=" + appId;
            // Both directory arguments are the temp directory, the retry count is 1, and the
            // rotation mode is the upload type.
            CrashLogUploader.sendFileWithProgress(url, tmpDirName, tmpDirName, tmpName, 1, rotationMode,
                    new CrashZipUploadListener(this, tmpDir));
        }
        else if(callback != null){
            // Without an xlog directory nothing is zipped, and the caller gets -1 with no
            // throwable.
            callback.onFailure(-1, "xlog dir not exists", null);
        }

    }
}
