package com.eldatia.share.ui.user.loginregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldatia.share.ui.user.loginregister.HeadIconUploader.UploadTask;

import java.util.LinkedList;

import sg.bigo.log.LogDelegate;

/**
 * HeadIconUploader's receiver for logout and kickoff: every queued task, the running one included,
 * is invalidated, so each one fails quietly with -1 and the queue drains.
 */
final class LinkedConnection extends BroadcastReceiver {
    final HeadIconUploader uploader;

    LinkedConnection(HeadIconUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LogDelegate.info(HeadIconUploader.TAG, "cancel all upload tasks on " + intent.getAction());
        // Iterates over a copy, so the queue may change while the flags are set.
        for (UploadTask task : new LinkedList<>(uploader.uploadQueue)) {
            // Tasks are only marked here; each one leaves the queue as it fails.
            task.valid = false;
        }
    }
}
