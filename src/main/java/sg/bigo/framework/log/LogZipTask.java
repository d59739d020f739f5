/*
 * Zips the app's xlog directory on a background thread and uploads it. It flushes logs, saves any
 * extra text beside them and zips the files picked by the rotation pattern into xlog_tmp. It then
 * uploads the zip through LogUploader.uploadWithRetry with a ZipUploadListener. That listener and
 * RetryUploadTask read this task's fields to report the outcome or to rerun it with a narrower
 * rotation mode.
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

final class LogZipTask implements Runnable {
    final Context context;
    final LogUploader.ResultCallback callback;
    final int logIndex;
    final String extraContent;
    final int rotationMode;
    final String appVersion;
    final String channel;
    final FileFilter filter;
    final byte[] cookieBytes;
    final int appId;

    LogZipTask(Context context, LogUploader.ResultCallback callback, int logIndex, String extraContent, int rotationMode, String appVersion, String channel, FileFilter filter, byte[] cookieBytes, int appId) {
        this.context = context;
        this.callback = callback;
        this.logIndex = logIndex;
        this.extraContent = extraContent;
        this.rotationMode = rotationMode;
        this.appVersion = appVersion;
        this.channel = channel;
        this.filter = filter;
        this.cookieBytes = cookieBytes;
        this.appId = appId;
    }

    @Override
    public final void run() {

        // flush log file
        LogDelegate.flush();

        final File logDir = new File(context.getExternalFilesDir(null) + File.separator + "xlog");
        if (logDir.exists() && !logDir.isFile()) {
            if (!TextUtils.isEmpty(extraContent)) {
                // The extra text is saved in the log directory as extra_<logIndex>_xlog, and any
                // earlier file for that index is deleted first.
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
            // getRotationPattern gives an empty string for mode 3. For modes 1 and 2 it gives a
            // regex built on the last digit of today's date. For example, mode 2 on a date ending
            // in 0 gives .*\d[0,9]\.xlog$.
            String rotationPattern = LogUploader.getRotationPattern(rotationMode);
            String fileName;
            int uid = AppInfo.getUid();
            SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
            fileName = format.format(new Date()) + "";
            // The name joins version, uid, channel, index and a second-resolution timestamp, so
            // successive runs write distinct zips into the same temp directory.
            String tmpName = "appLog_ver" + appVersion + "_" + uid + "_" + channel + "_" + logIndex + "_" + fileName.toString() + ".zip";

            File tmpFile = new File(tmpDirName + tmpName);

            ZipUtils.zip(logDir.getAbsolutePath(), tmpFile.getAbsolutePath(), "xlog",filter, rotationPattern);

            LogDelegate.info("log_uploader", "logDir:" + logDir.getAbsolutePath() + " zipFile:" + tmpDirName + tmpName);
            // The cookie is Base64-encoded on one line and then URI-encoded for the query. A null
            // cookie gives an empty value.
            String url = LogSender.getInstance().getUploadUrl()
                    + "cookie=" + (cookieBytes == null ? "" : Uri.encode(Base64.encodeToString(cookieBytes, Base64.NO_WRAP)))
                    + "&appId=" + appId;
            // With retries 1, a failed upload is resent once after 2000. Only then does
            // ZipUploadListener lower the mode (3 to 2 to 1) and rerun this task after 4000. So
            // the default mode 3 makes at most six upload attempts before the final failure.
            LogUploader.uploadWithRetry(url, tmpDirName, tmpDirName, tmpName, 1, rotationMode,
                    new ZipUploadListener(this, tmpDir));
        } else {
            // With no xlog directory, the caller gets -1 with a message and no throwable, and
            // nothing is zipped or scheduled.
            if (callback != null) {
                callback.onFailure(-1, "xlog dir not exists", null);
            }

            if (LogUploader.provider != null) {

            }
        }
    }
}
