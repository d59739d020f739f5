/*
 * Success path of shareApkAsync. It takes the copied APK file and opens a share of it to the
 * target held in ShareTargets.whatsAppTarget. It then copies an invite text to the clipboard,
 * shows a toast and reports the task key to the listener. Any exception while building or
 * launching the share ends in onFailure instead of onSuccess.
 */
package com.eldatia.share.share.apk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.entry.ShareTarget;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.share.social.ShareHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.task.DailyTaskManager.InviteCodeListener;

import java.io.File;

import sg.bigo.common.ToastUtils;
import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

final class ApkShareSuccessCallback implements ValueCallback2 {

    private final AppBaseActivity activity;
    private final InviteCodeListener listener;
    private final String taskKey;

    @Override
    public final void accept(Object arg) {
        File newApkFile = (File) arg;
        try {
            LogDelegate.info(
                    "ApkShare", "copyApkAndGetFile: newApkFile = " + newApkFile);
            ShareTarget whatsAppTarget = ShareTargets.whatsAppTarget;
            ShareItem shareItem = new ShareItem(whatsAppTarget);
            // The APK is shared as a generic binary stream, and its URI is the only entry in uris.
            shareItem.mimeType = "application/octet-stream";
            shareItem.uris.add(FileUriUtils.getUri(newApkFile));
            ShareHelper.shareMultipleImages(activity, shareItem);
            Object service = activity.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipboardManager clipboardManager = (ClipboardManager) service;
            String clipText = activity.getString(R.string.daily_task_invited_text) + "\ud83d\udcb0\ud83d\udcb0\ud83d\udcb0";

            ClipData clipData = ClipData.newPlainText("Clipshare-task", clipText);
            // Clipboard failures are only logged: the share has already been launched, so the flow
            // still toasts and reports success.
            try {
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                Logger.errorWithThrowable("ApkShare", "copyTextAndToast error!", e);
            }
            ToastUtils.showToastResId(R.string.daily_task_invited_text_copy, 1);
            // taskKey is the robin id passed to shareApkAsync, the same value ApkFileTask stamps
            // into the APK.
            listener.onSuccess(taskKey);
        } catch (Exception e) {
            listener.onFailure();
            Logger.errorWithThrowable("ApkShare", "shareApkToWhatsApp accept error!", e);
        }
    }

    ApkShareSuccessCallback(AppBaseActivity activity, InviteCodeListener listener, String taskKey) {
        this.activity = activity;
        this.listener = listener;
        this.taskKey = taskKey;
    }
}
