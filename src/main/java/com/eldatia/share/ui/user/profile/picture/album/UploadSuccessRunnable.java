/*
 * Runs on the main thread once the server answers. It hides progress, clears the failed and
 * uploading flags of the callback's slot, and briefly shows the success view.
 */
package com.eldatia.share.ui.user.profile.picture.album;

final class UploadSuccessRunnable implements Runnable {
    private final HeadIconUploadCallback callback;

    UploadSuccessRunnable(HeadIconUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.control.hideUploading();
        callback.control.items.get(callback.index).setFailed(false);
        callback.control.items.get(callback.index).setUploading(false);
        callback.control.showUploadSuccess();
    }
}
