/*
 * Copies the installed APK under a resource-based name plus a fixed suffix and stamps it with the
 * robin id; returns the copy, even if stamping fails, or null if copying failed.
 */
package com.eldatia.share.share.apk;

import com.eldatia.share.R;

import java.io.File;
import java.util.concurrent.Callable;

import sg.bigo.common.AppContextHolder;

final class ApkFileTask implements Callable {

    private final String robinId;

    @Override
    public final Object call() {
        File newFile = ApkShareHelper.createShareApk(
                AppContextHolder.getContext().getString(R.string.daily_task_invited_apk_name) + "\ud83d\ude0d");
        if (newFile != null) {
            WalleChannelUtil.writeTaskTag(newFile, this.robinId);
        }
        return newFile;
    }

    ApkFileTask(String robinId) {
        this.robinId = robinId;
    }
}
