/*
 * Handles a failed upload on the uploader's handler. It shows a toast for a valid task, removes
 * the queue head, tells listeners, starts the next task and unregisters the receiver once the
 * queue is empty.
 */
package com.eldatia.share.ui.user.loginregister;

import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.loginregister.HeadIconUploader.UploadListener;
import com.eldatia.share.ui.user.loginregister.HeadIconUploader.UploadTask;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;

import java.util.ArrayList;

final class UploadFailureRunnable implements Runnable {
    final HeadIconUploader uploader;
    final UploadTask task;
    final int errorCode;

    UploadFailureRunnable(HeadIconUploader uploader, UploadTask task, int errorCode) {
        this.uploader = uploader;
        this.task = task;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        // Invalidated tasks fail silently; their -1 follows another task claiming the head icon.
        if (task.valid) {
            ToastUtils.showToastResId(R.string.upload_avatar_failed, Toast.LENGTH_SHORT);
        }
        if (!uploader.uploadQueue.isEmpty()) {
            uploader.uploadQueue.poll();
        }
        // Listeners are called over a copy, so one can add or remove listeners during its
        // callback.
        ArrayList<UploadListener> listenerCopy =
                new ArrayList<>(uploader.listeners);
        for (UploadListener listener: listenerCopy) {
            listener.onUploadFailed(task.id, errorCode);
        }
        uploader.uploadNext();
        // If uploadNext started another task, the queue is not empty and the receiver stays
        // registered.
        if (uploader.uploadQueue.isEmpty() && uploader.isReceiverRegistered) {
            uploader.isReceiverRegistered = false;
            AppContextHolder.getContext().unregisterReceiver(uploader.uploadReceiver);
        }
    }
}
