/*
 * Callable that saves the given file into the device gallery through
 * ImageUtils.saveImageToGallery. The name it passes is "img_" followed by the current timestamp,
 * and the call's result is returned unchanged.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.content.Context;

import com.eldatia.share.utils.ImageUtils;
import com.eldatia.share.utils.TimestampUtils;

import java.io.File;
import java.util.concurrent.Callable;

final class SaveImageCallable implements Callable {
    final PicFragment fragment;
    final Context context;
    final File file;

    SaveImageCallable(PicFragment fragment, Context context, File file) {
        this.fragment = fragment;
        this.context = context;
        this.file = file;
    }
    @Override
    public final Object call() throws Exception {
        // SaveResultCallback in this package casts this result to a String and treats null as a
        // failed save.
        return ImageUtils.saveImageToGallery(context, file.getAbsolutePath(), "img_" + TimestampUtils.currentTimestamp());
    }
}
