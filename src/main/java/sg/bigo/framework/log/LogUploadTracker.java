/*
 * Limits log uploads for each process by keeping counters in the "log_upload_file" shared
 * preferences. The static initializer builds the preference keys, adding a suffix for non-main
 * processes, and starts a new cycle when the stored version code differs from the current one.
 * shouldUpload allows an upload while fewer than 80 are counted since the cycle's first-upload
 * time, or starts a new cycle once 24 hours have passed. incrementUploadCount records each upload.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.AppInfo;
import sg.bigo.common.ProcessUtils;

public final class LogUploadTracker {

    /**
     * When non-empty, incrementUploadCount also adds one to the counter under this key, then sets
     * it to null so that counter rises only once.
     */
    private static String pendingCountKey;

    private static String firstUploadTimeKey;

    private static String uploadCountKey;

    private static String preExceptionCountKey;

    private static String versionCodeKey;

    /**
     * The keys of every process live in this one file, so clearing it affects all of them.
     */
    private static SharedPreferences getPreferences() {
        Context context = AppContextHolder.getContext();
        return context.getSharedPreferences("log_upload_file", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0, so before any write the upload count is 0.
     */
    private static int readIntPref(String name) {
        SharedPreferences preferences = getPreferences();
        return preferences.getInt(name, 0);
    }

    private static long readLongPref(String name) {
        SharedPreferences preferences = getPreferences();
        return preferences.getLong(name, 0L);
    }

    private static void writeIntPref(String name, int value) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    private static int getUploadCount() {
        int currentCount = readIntPref(uploadCountKey);
        Log.d("LogSender", "currentCount:" + currentCount + ",Process:" + uploadCountKey);
        return currentCount;
    }

    protected static long getFirstUploadTime() {
        long FirstUploadTime = readLongPref(firstUploadTimeKey);
        Log.d("LogSender", "FirstUploadTime:" + FirstUploadTime + ",Process:" + uploadCountKey);
        return FirstUploadTime;
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences are updated at once, so
     * the next getUploadCount already sees newCount.
     */
    protected static void incrementUploadCount() {
        int oldCount = getUploadCount();
        int newCount = oldCount + 1;
        writeIntPref(uploadCountKey, newCount);
        if (!TextUtils.isEmpty(pendingCountKey)) {
            int preExceptionCount = readIntPref(pendingCountKey);
            preExceptionCount++;
            writeIntPref(pendingCountKey, preExceptionCount);
            pendingCountKey = null;
        }
        Log.d("LogSender", "updateUploadCount:" + newCount + ",Process:" + uploadCountKey);
    }

    /**
     * clear() removes every key in the file, including the counters of other processes, so the
     * upload count restarts at 0. The version code and a fresh start time are written back in the
     * same edit.
     */
    private static void startNextCycle() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        int versionCode = AppInfo.getVersionCode();
        editor.putInt(versionCodeKey, versionCode);
        editor.putLong(firstUploadTimeKey, System.currentTimeMillis());
        editor.apply();
        Log.d("LogSender", "changeToNextCycle call:" + readLongPref(firstUploadTimeKey) + ",this time:" + System.currentTimeMillis());
    }

    static {
        String processName = ProcessUtils.getProcessName();
        String name = "";
        if (!ProcessUtils.isMainProcess(processName)) {
            // Keys of secondary processes get a "_<suffix after the last colon>" suffix
            StringBuilder builder = new StringBuilder();
            builder.append(name);
            builder.append("_");
            if (!TextUtils.isEmpty(processName)) {
                // Example: for "com.app:push" the colon is at index 7, so startIndex is 8 and the
                // suffix becomes "_push". With no colon, startIndex is 0 and the whole name is
                // kept.
                int colonIndex = processName.lastIndexOf(":");
                int processNameLength = processName.length();
                int startIndex = colonIndex + 1;
                if (startIndex != -1 && startIndex < processNameLength) {
                    processName = processName.substring(startIndex, processNameLength);
                }
            }
            builder.append(processName);
            name += builder.toString();
        }
        firstUploadTimeKey = "first_upload_time" + name;
        uploadCountKey = "upload_count_since_first_upload" + name;
        preExceptionCountKey = "upload_count_pre_exception" + name;
        versionCodeKey = "version_code" + name;
        // A missing version code reads as 0, so on the first run a new cycle starts.
        int lastVersionCode = readIntPref(versionCodeKey);
        int currentVersionCode = AppInfo.getVersionCode();
        if (currentVersionCode != lastVersionCode) {
            startNextCycle();
        }
        Log.d("LogSender", "init: lastVersion" + lastVersionCode + ",currentVersionCode:" + currentVersionCode + ",process:" + preExceptionCountKey);
    }

    // Allows at most 80 uploads per 24-hour cycle; an expired cycle is restarted.
    protected static boolean shouldUpload() {
        boolean shouldReport = false;
        long currentTime = System.currentTimeMillis();
        // If the first-upload time was never written it reads as 0, so diff is the whole epoch
        // time and a new cycle starts.
        long firstUploadTime = getFirstUploadTime();
        long diff = currentTime - firstUploadTime;
        int count = getUploadCount();
        // 86400000 ms is 24 hours. An expired cycle allows the upload whatever the old count was.
        if (diff >= 86400000L) {
            startNextCycle();
            shouldReport = true;
        } else if (count < 80) {
            shouldReport = true;
        }
        return shouldReport;
    }
}
