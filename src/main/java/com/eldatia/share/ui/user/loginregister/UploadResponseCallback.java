/*
 * Handles the HTTP reply for one avatar upload. A reply missing any of the three URLs, or a failed
 * request, spends one of the uploader's retries and re-runs doUpload until the budget reaches
 * zero. Once the URLs are in hand, an invalid task fails with -1. A setHead task saves the URLs to
 * the user profile through AvatarUploadCallback, and any other task posts UploadSuccessRunnable
 * with the avatar flag off.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.networkclient.http.HttpUtils;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.UploadStatTracker;
import com.eldatia.share.ui.user.loginregister.HeadIconUploader.UploadTask;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.framework.service.http.core.ResponseCallback;
import sg.bigo.log.LogDelegate;

import java.io.File;
import java.util.HashMap;

final class UploadResponseCallback implements ResponseCallback {
    final HeadIconUploader uploader;
    final File file;
    final UploadTask task;

    UploadResponseCallback(HeadIconUploader uploader, File file, UploadTask task) {
        this.uploader = uploader;
        this.file = file;
        this.task = task;
    }

    @Override
    public final void onSuccess(int status, String responseBody) {
        // The body is parsed for URLs; the upload counts as a success only if all three are
        // present.
        LogDelegate.info(HeadIconUploader.TAG, "upload headicon res:" + status + ", result:" + responseBody);
        // Keys: 1 = big url, 3 = middle url, 2 = small url.
        SparseArray<String> headUrlMap = HttpUtils.parseUrlMap(responseBody);
        if (headUrlMap.get(2) == null
                || headUrlMap.get(3) == null
                || headUrlMap.get(1) == null) {
            // From a budget of 2, the first bad reply leaves 1 and retries; the second leaves 0
            // and fails with code 8.
            uploader.maxRetries--;
            if (uploader.maxRetries <= 0) {
                UploadStatTracker.stop(task.path);
                uploader.notifyFailed(task, 8);
                return;
            }
            uploader.doUpload(task);
            return;
        }
        // Stat tracking stops only once a usable reply arrives, and before the validity check.
        UploadStatTracker.stop(file.getAbsolutePath());
        if (!TextUtils.isEmpty(task.eventUpload)) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, task.eventUpload, null);
        }
        // The task may have been invalidated during the upload; its URLs are then discarded.
        if (!task.valid) {
            uploader.notifyFailed(task, -1);
            return;
        }
        if (task.setHead) {
            LogDelegate.info(HeadIconUploader.TAG, "setHeadUrl:" + task.toString());
            HashMap<String, String> data = new HashMap<>();
            // Profile fields: data1 gets the small URL and data5 the middle one, while the big URL
            // goes inside data2.
            data.put("data1", headUrlMap.get(2));
            data.put("data5", headUrlMap.get(3));
            // An empty gender is filled from the config service; if that is unbound or still
            // empty, "2" is used.
            if (TextUtils.isEmpty(task.gender)) {
                try {
                    task.gender = ConfigServiceProxy.getGender();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            data.put("data2", UserInfoComposer.composeGenderJson(TextUtils.isEmpty(task.gender) ? "2" : task.gender, headUrlMap.get(1)));
            // A visitor is only logged; the update is still sent.
            if (UserSession.isVisitor()) {
                LogDelegate.info(HeadIconUploader.TAG, "setHeadUrl, visitor call PCS_AppUpdateUserInfo!");
            }
            try {
                // AvatarUploadCallback takes the URLs in the order big, middle, small.
                UserInfoRequests.updateUserInfo(data,
                        new AvatarUploadCallback(uploader, task, headUrlMap.get(1),
                                headUrlMap.get(3), headUrlMap.get(2)));
                return;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // An unbound service ends the task with code 9 and no retry.
                uploader.notifyFailed(task, 9);
                return;
            }
        }
        LogDelegate.info(HeadIconUploader.TAG, "notifySucced:" + task.toString());
        uploader.handler.post(new UploadSuccessRunnable(uploader, task, headUrlMap.get(1),
                headUrlMap.get(3), headUrlMap.get(2), false));
    }

    @Override
    public final void onFailure(int status, String responseBody,
            Throwable throwable) {
        LogDelegate.error(HeadIconUploader.TAG, "upload headicon error:" + status + ", result:" + responseBody + ", t:" + throwable);
        // An invalid task fails at once without spending a retry.
        if (!task.valid) {
            uploader.notifyFailed(task, -1);
            return;
        }
        uploader.maxRetries--;
        if (uploader.maxRetries <= 0) {
            UploadStatTracker.stop(task.path);
            // The final error code is the HTTP status.
            uploader.notifyFailed(task, status);
            return;
        }
        uploader.doUpload(task);
    }
}
