/*
 * Copies the cropped file off the main thread into a timestamped PNG in the app's files directory,
 * then posts PhotoCopiedRunnable to the main handler. If the copy fails, nothing further happens.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import java.io.File;

final class PhotoCopyThread extends Thread {
    final AlbumControl control;
    final File file;
    final int index;

    PhotoCopyThread(AlbumControl control, File file, int index) {
        this.control = control;
        this.file = file;
        this.index = index;
    }

    @Override
    public final void run() {
        File destFile = new File(control.activity.getFilesDir(), ".tem_album_"
                + System.currentTimeMillis() + ".png");
        if (AlbumControl.copyFile(file, destFile)) {
            control.handler.post(new PhotoCopiedRunnable(this, destFile));
        }
    }
}
