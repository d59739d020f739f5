/*
 * Sends ACRA crash reports in two stages. send writes every report field as NAME=value lines into
 * a cache file. It then uploads that file to a URL built from the upload prefix, a Base64 cookie
 * and the app id. When that upload succeeds, ReportSentCallback queues the xlog files modified
 * within the last 24 hours, under the same uid and cookie. The uid and cookie come from the
 * ReportPayload set through setInfoProvider; without one, uid 0 and an empty cookie are used.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import sg.bigo.common.AppInfo;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.config.ReportPayload;
import sg.bigo.framework.crash.ReportFileWriter;
import sg.bigo.log.LogDelegate;

/**
 * ACRA's sender: writes each crash report to a file in the cache folder and posts it to the crash
 * upload URL; after a report is sent, the recent xlog files follow.
 */
public final class CrashLogSender implements ReportSender {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    private ReportPayload infoProvider;

    private static final class InstanceHolder {
        static final CrashLogSender instance = new CrashLogSender();
    }

    public static CrashLogSender getInstance() {
        return InstanceHolder.instance;
    }

    private CrashLogSender() {
    }

    /**
     * Supplies the uid (getCode) and cookie (getBytes) sent with each report.
     */
    public final void setInfoProvider(ReportPayload provider) {
        this.infoProvider = provider;
    }

    public final String getUploadUrl() {
        return AppRuntime.getUploadUrlPrefix();
    }

    @Override
    public final void send(@NonNull Context context, @NonNull CrashReportData data) throws ReportSenderException {
        // Read once per report, so a provider set later applies only to later reports.
        int uid = infoProvider != null ? infoProvider.getCode() : 0;
        byte[] cookie = infoProvider != null ? infoProvider.getBytes() : null;
        File dir = context.getCacheDir();
        String fileName = ReportFileWriter.createFileName("crash", uid);
        PrintStream out = null;
        try {
            // A save failure throws out of send before the upload step, so nothing is uploaded for
            // that report.
            out = new PrintStream(new FileOutputStream(new File(dir, fileName)));
            for (ReportField field : data.keySet()) {
                out.println(field.name() + "=" + data.getProperty(field));
            }
            out.flush();
        } catch (Exception e) {
            throw new ReportSenderException("fail to save crash report", e);
        } finally {
            // Closed in finally so the file is released on failure too; PrintStream records write
            // errors instead of throwing them.
            if (out != null) {
                out.close();
            }
        }
        // The query is appended directly, so the prefix must already end where parameters may
        // start. A null cookie gives an empty cookie= value. Otherwise the bytes are Base64
        // without line breaks and then URL-encoded, since Base64 can contain '+', '/' and '='.
        String url = getUploadUrl() + "cookie=" + (cookie == null ? "" : Uri.encode(Base64.encodeToString(cookie, Base64.NO_WRAP)))
                + "&appId=" + AppRuntime.getAppId();
        LogDelegate.info("CrashLogSender", "send crash report " + fileName);
        CrashLogUploader.uploadLogFile(url, dir.getAbsolutePath(), dir.getAbsolutePath(), fileName, 1,
                new ReportSentCallback(context, uid, cookie));
    }

    /**
     * Once the report is in, sends the last day's xlog files the same way LogSender does after a
     * native crash.
     */
    private static final class ReportSentCallback implements CrashLogUploader.ResultCallback {
        private final Context context;
        private final int uid;
        private final byte[] cookie;

        ReportSentCallback(Context context, int uid, byte[] cookie) {
            this.context = context;
            this.uid = uid;
            this.cookie = cookie;
        }

        @Override
        public final void onSuccess(int code, String desc) {
            // The mask turns the signed uid into its unsigned 32-bit value before it is sent as
            // text; for example, -1 becomes 4294967295.
            CrashLogUploader.enqueueSend(context, 8, String.valueOf(((long) uid) & 4294967295L), cookie,
                    AppRuntime.getAppId(), AppInfo.getVersionName(), null, null, new RecentLogFilter(), 2);
        }

        @Override
        public final void onFailure(int code, String desc, Throwable throwable) {
            LogDelegate.error("CrashLogSender", "crash report upload failed: " + code + " " + desc);
        }
    }

    private static final class RecentLogFilter implements java.io.FileFilter {
        @Override
        public final boolean accept(File file) {
            // 86,400,000 ms is 24 hours. abs also accepts files stamped up to a day in the future,
            // for example after a clock change.
            return Math.abs(System.currentTimeMillis() - file.lastModified()) <= 86400000L;
        }
    }
}
