/*
 * Makes a shareable copy of the installed APK and drives the asynchronous share flow.
 * shareApkAsync schedules ApkFileTask on the IO task type. That task calls createShareApk, which
 * finds the installed APK through getSourceApkPath and copies it into the external cache
 * directory. The resulting file then goes to ApkShareSuccessCallback, or an error goes to
 * ApkShareErrorCallback.
 */
package com.eldatia.share.share.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.task.DailyTaskManager.InviteCodeListener;

import java.io.File;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.FileUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class ApkShareHelper {

    /**
     * Returns publicSourceDir of the fixed package, or null when the package manager does not find
     * it.
     */
    private static String getSourceApkPath(Context context) {
        String res;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.eldatia.share", 0);
            res = applicationInfo.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            res = null;
            e.printStackTrace();
        }
        return res;
    }

    public static File createShareApk(String apkName) {
        String apkPath = getSourceApkPath(AppContextHolder.getContext());
        LogDelegate.debug("ApkShare", "sourceApk:" + apkPath);
        File result = null;
        // A null path skips the copy, and a failed copy also yields null, so callers get a file
        // only when copyFile reports success.
        if (apkPath != null) {
            String fileName = apkName + ".apk";
            if ( FileUtils.copyFile(
                    new File(apkPath),
                    result = new File(AppContextHolder.getContext().getExternalCacheDir(), fileName)) ) {
                return result;
            }
        }
        return null;
    }

    public static void shareApkAsync(AppBaseActivity activity, String robin, InviteCodeListener listener) {
        TaskScheduler.getInstance().execute(
                TaskType.IO,
                new ApkFileTask(robin),
                new ApkShareSuccessCallback(activity, listener, robin),
                new ApkShareErrorCallback(listener)
        );
    }
}
