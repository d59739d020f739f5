/*
 * Called when the head-icon download task finishes: it passes the downloaded file's path and the
 * given file name to LoginManager.uploadHeadIcon, so the download leads straight into the upload.
 */
package com.eldatia.share.account;

import com.eldatia.share.utils.FinishableRunnable;

import java.io.File;

import sg.bigo.log.LogDelegate;

final class HeadIconDownloadCallback implements FinishableRunnable.DoneCallback {
    final LoginManager owner;
    final File downloadedFile;
    final String fileName;

    HeadIconDownloadCallback(LoginManager owner, File downloaded, String name) {
        this.owner = owner;
        downloadedFile = downloaded;
        fileName = name;
    }

    @Override
    public final void onDone() {
        LogDelegate.debug(LoginManager.TAG, "downLoadTask finish");
        owner.uploadHeadIcon(downloadedFile.getPath(), fileName);
    }
}
