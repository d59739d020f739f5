/*
 * Finishes a successful upload on the uploader's handler. It removes the queue head, passes the
 * three URLs and the avatar flag to a copy of the listeners, starts the next task and unregisters
 * the receiver once nothing is queued.
 */
package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.ui.user.loginregister.HeadIconUploader.UploadListener;
import com.eldatia.share.ui.user.loginregister.HeadIconUploader.UploadTask;

import sg.bigo.common.AppContextHolder;

import java.util.ArrayList;

final class UploadSuccessRunnable implements Runnable {
    final HeadIconUploader uploader;
    final UploadTask task;
    final String bigUrl;
    final String midUrl;
    final String smallUrl;
    /**
     * True when posted by AvatarUploadCallback after the profile update, false for a plain upload.
     */
    final boolean fromAvatar;

    UploadSuccessRunnable(HeadIconUploader uploader, UploadTask task, String bigUrl, String midUrl, String smallUrl, boolean fromAvatar) {
        this.uploader = uploader;
        this.task = task;
        this.bigUrl = bigUrl;
        this.midUrl = midUrl;
        this.smallUrl = smallUrl;
        this.fromAvatar = fromAvatar;
    }

    @Override
    public final void run() {
        if (!uploader.uploadQueue.isEmpty()) {
            // The head is the task that was being uploaded, so polling removes this one.
            uploader.uploadQueue.poll();
        }
        ArrayList<UploadListener> listenerCopy =
                new ArrayList<>(uploader.listeners);
        for (UploadListener listener: listenerCopy) {
            listener.onUploadSucced(task.id, bigUrl, midUrl, smallUrl, fromAvatar);
        }
        uploader.uploadNext();
        // This check runs after uploadNext, so the receiver is dropped only when no further task
        // is queued.
        if (uploader.uploadQueue.isEmpty() && uploader.isReceiverRegistered) {
            uploader.isReceiverRegistered = false;
            AppContextHolder.getContext().unregisterReceiver(uploader.uploadReceiver);
        }
    }
}
