/*
 * Posted before an upload starts. It hides any earlier failure view, shows progress, and flags the
 * slot as uploading, so onClick, which checks slot 0, won't reopen the dialog.
 */
package com.eldatia.share.ui.user.profile.picture.album;

final class UploadStartRunnable implements Runnable {
    private final AlbumControl control;
    private final int index;

    UploadStartRunnable(AlbumControl control, int index) {
        this.control = control;
        this.index = index;
    }

    @Override
    public final void run() {
        control.hideUploadFailed();
        control.showUploading();
        control.items.get(index).setUploading(true);
    }
}
