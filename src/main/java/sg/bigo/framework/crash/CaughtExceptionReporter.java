/*
 * Saves a caught exception to a report file in the cache directory and triggers a log upload,
 * limited per exception type. saveCaughtException first asks shouldReport, which keeps the last
 * attempt time for each type in private shared preferences. It then writes the file through
 * ReportFileWriter and calls LogSender's prepareUpload and then scheduleUpload.
 */
package sg.bigo.framework.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

import sg.bigo.framework.log.LogConfig;
import sg.bigo.framework.log.LogSender;

public final class CaughtExceptionReporter {

    /**
     * @param exceptionType 这个用于区分异常的类型
     * @param interval      相同异常吗，至少应该间隔多久才上报 ms，如果是负数，此异常不要上报多次
     */
    public static void saveCaughtException(Context context, String exceptionType, Throwable e, String info, long interval) {
        if (context == null || !shouldReport(context, exceptionType, interval)) {
            return;
        }

        if (!TextUtils.isEmpty(info)) {
            // The info goes after a blank line under the type text, and the combined text becomes
            // the file's Extra section.
            exceptionType = exceptionType + "\n" + "\n" + info + "\n";
        }
        if (e == null) {
            e = new Exception("default");
        }

        LogConfig config = LogSender.getInstance().getConfig();
        // With no log config, the app id used in the file name falls back to 0.
        final String fileName = ReportFileWriter.createFileName("exception", config != null ? config.getAppId() : 0);
        ReportFileWriter.writeCrashLog(new File(context.getCacheDir().getPath(), fileName), e, exceptionType);
        LogSender.getInstance().prepareUpload();
        LogSender.getInstance().scheduleUpload();
    }

    private static boolean shouldReport(Context context, String type, long interval) {
        boolean result = true;
        try {
            SharedPreferences preferences = context.getSharedPreferences("SAVED_CAUGHT_EXCEPTION", Context.MODE_PRIVATE);

            long oldTime = preferences.getLong(type, 0L);
            long currentTime = System.currentTimeMillis();

            // The time is stored on every call, even one that is then suppressed, so the interval
            // counts from the latest attempt. With interval 60000, a first call reports, a call
            // 30000 ms later is dropped, and one 40000 ms after that is dropped too.
            preferences.edit().putLong(type, currentTime).apply();

            // A negative interval reports a type only while no time is stored for it, so it
            // reports once until the preferences are cleared. Math.abs below also suppresses a
            // call when the stored time lies in the future.
            if (interval < 0L) {
                if (oldTime != 0L) {
                    result = false;
                }
            } else if (oldTime != 0L && Math.abs(System.currentTimeMillis() - oldTime) <= interval) {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the preferences fail, nothing is reported.
            result = false;
        }
        return result;
    }

}
