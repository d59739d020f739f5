/*
 * Runs on the main thread after an upload fails. It swaps the progress view for the failure view
 * and marks the slot failed and no longer uploading.
 */
package com.eldatia.share.ui.user.profile.picture.album;

final class UploadFailureRunnable implements Runnable {
    private final AlbumControl control;
    private final int index;

    UploadFailureRunnable(AlbumControl control, int index) {
        this.control = control;
        this.index = index;
    }

    @Override
    public final void run() {
        control.hideUploading();
        control.showUploadFailed();
        control.items.get(index).setFailed(true);
        control.items.get(index).setUploading(false);
    }
}
