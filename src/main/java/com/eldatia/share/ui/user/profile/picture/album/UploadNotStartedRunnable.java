/*
 * Marks the slot failed and shows the failure view when an upload never began. The uploading flag
 * and the progress view are left as they were.
 */
package com.eldatia.share.ui.user.profile.picture.album;

final class UploadNotStartedRunnable implements Runnable {
    private final AlbumControl control;
    private final int index;

    UploadNotStartedRunnable(AlbumControl control, int index) {
        this.control = control;
        this.index = index;
    }

    @Override
    public final void run() {
        control.items.get(index).setFailed(true);
        control.showUploadFailed();
    }
}
