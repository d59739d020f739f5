/*
 * Receives status calls from the video download started in VideoShareHelper.shareVideo and drives
 * the helper's progress dialog and reports. onPublishStart registers the file at getVideoPath with
 * MediaSaver and queues a SaveVideoTask with a video/mp4 item on the IO executor. The other three
 * calls only touch the dialog and reportEvent.
 */
package com.eldatia.share.share.sharepanel;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.share.MediaSaver;
import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.publish.PublishListener;

import java.io.File;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

final class VideoShareCallback implements PublishListener.StatusListener {
    final VideoShareHelper videoShare;

    VideoShareCallback(VideoShareHelper videoShareHelper) {
        this.videoShare = videoShareHelper;
    }

    @Override
    public final void onPublishStart() {
        if (this.videoShare.shareEntry.isSaveTarget()) {
            ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.saved_to_album));
        }
        // The dialog is touched only while the activity is not finishing. The same guard appears
        // in each method here, and onPublishError also checks for a null activity.
        if (!this.videoShare.activity.isFinishedOrFinishing()) {
            this.videoShare.progressDialog.dismiss();
        }
        File file = new File(this.videoShare.getVideoPath());
        MediaSaver.addVideo(file, this.videoShare.activity);
        ShareItem create = ShareItem.create(this.videoShare.shareEntry, "", "", FileUriUtils.getUri(file), this.videoShare.shareContent, "video/mp4");
        TaskScheduler.getInstance().execute(TaskType.IO, new SaveVideoTask(this, create));
    }

    @Override
    public final void onProgress(int i) {
        if (!this.videoShare.activity.isFinishedOrFinishing()) {
            this.videoShare.progressDialog.dismiss();
        }
        // The int is passed on as event 6, where a value of 3 sends nothing and 1 gets its own
        // result code.
        this.videoShare.reportEvent((byte) 6, Integer.valueOf(i));
    }

    @Override
    public final void onPublishError(int i) {
        if (this.videoShare.activity != null && !this.videoShare.activity.isFinishedOrFinishing()) {
            this.videoShare.progressDialog.setProgress(i);
        }
    }

    @Override
    public final void onPublishFailed() {
        if (!this.videoShare.activity.isFinishedOrFinishing()) {
            this.videoShare.progressDialog.show();
        }
        this.videoShare.reportEvent((byte) 5, new Object[0]);
    }
}
