package com.eldatia.share.share.sharepanel;

import android.graphics.Bitmap;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.share.entry.ShareItem;

import java.io.File;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;

final class SaveBitmapTask implements Runnable {
    private final Bitmap bitmap;
    private final ImageWatermarkCallback parentCallback;

    SaveBitmapTask(ImageWatermarkCallback imageWatermarkCallback, Bitmap bitmap) {
        this.parentCallback = imageWatermarkCallback;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // A null bitmap shows the error toast and shares nothing.
        if (this.bitmap == null) {
            ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.error_failed));
            return;
        }
        ShareItem create = ShareItem.create(this.parentCallback.helper.shareEntry, "", "", null, this.parentCallback.helper.shareContent, "image/*");
        String imagePath = this.parentCallback.helper.getImagePath();
        // The file uri is added only if saveBitmap returns true, yet fillApkAndShare is still
        // called when it returns false, with no uri in the item.
        if (this.parentCallback.helper.saveBitmap(this.bitmap, imagePath)) {
            create.uris.add(FileUriUtils.getUri(new File(imagePath)));
        }
        this.parentCallback.helper.fillApkAndShare(create);
        if (this.parentCallback.helper.shareEntry.isSaveTarget()) {
            ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.saved_to_album));
        }
    }
}
