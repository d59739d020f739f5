/*
 * Applies a copied picture to its slot on the main thread and starts its upload. It puts the local
 * copy into the slot for display and marks the album changed. It then checks the network, the
 * session cookie and the source file before handing the file to HttpManager with a
 * HeadIconUploadCallback.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.networkclient.http.HttpManager;
import com.eldatia.share.stat.UploadStatTracker;

import java.io.File;

final class PhotoCopiedRunnable implements Runnable {
    private final PhotoCopyThread task;
    private final File file;

    PhotoCopiedRunnable(PhotoCopyThread task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        boolean full = true;
        AlbumControl control = task.control;
        int index = task.index;
        String uri = file.getAbsolutePath();
        // the cropped source file is what gets uploaded, the copy is shown locally
        String sourcePath = task.file.getAbsolutePath();
        // Counts empty slots before selectedIndex. With selectedIndex 0, as onClick sets it, the
        // loop does not run and the slot gets a fresh PicItem. With selectedIndex 2 and slot 1
        // empty, the existing item at index is reused instead.
        int emptyCount = 0;
        for (int i = 0; i < control.selectedIndex; i++) {
            if (control.items.get(i).isEmpty()) {
                emptyCount++;
            }
        }
        if (emptyCount != 0) {
            full = false;
        }
        PicItem picItem;
        if (full) {
            picItem = new PicItem();
            // A fresh PicItem is empty, so setLocalPath stores the path. On a reused item, the
            // path is stored only if that item is empty.
            picItem.setLocalPath(uri);
            control.items.set(index, picItem);
        } else {
            picItem = control.items.get(index);
            picItem.setLocalPath(uri);
        }
        control.items.get(index).setUploadedUrl(sourcePath);
        control.showHeadImage(control.items.get(index));
        control.changed = true;
        // Without a network, the slot is marked failed and no upload starts.
        if (sourcePath == null || !control.activity.checkNetworkStatOrToast()) {
            control.handler.post(new UploadNotStartedRunnable(control, index));
            return;
        }
        control.handler.post(new UploadStartRunnable(control, index));
        try {
            // Without a cookie, the method returns after UploadStartRunnable has been posted but
            // before any upload begins.
            if (ConfigServiceProxy.getCookie() == null) {
                return;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return;
        }
        File uploadFile = new File(sourcePath);
        // A missing or zero-length source file is reported as failure code 9.
        if (!uploadFile.exists() || uploadFile.length() <= 0) {
            control.onUploadFail(9, sourcePath, index);
            return;
        }
        UploadStatTracker.start(control.activity, sourcePath);
        HttpManager.uploadFile(uploadFile, new HeadIconUploadCallback(control, index, sourcePath));
    }
}
