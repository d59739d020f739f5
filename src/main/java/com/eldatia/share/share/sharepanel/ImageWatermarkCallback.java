/*
 * Ends the image watermark flow. A drawn bitmap is passed to SaveBitmapTask on the IO executor,
 * and a failure from ImageShareHelper.shareImage or either load listener shows the generic error
 * toast. It keeps the ImageShareHelper from which SaveBitmapTask reads the share entry, content
 * and image path.
 */
package com.eldatia.share.share.sharepanel;

import android.graphics.Bitmap;

import com.eldatia.share.R;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

final class ImageWatermarkCallback implements WatermarkHelper.WatermarkCallback {
    final ImageShareHelper helper;

    ImageWatermarkCallback(ImageShareHelper imageShareHelper) {
        this.helper = imageShareHelper;
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        TaskScheduler.getInstance().execute(TaskType.IO, new SaveBitmapTask(this, bitmap));
    }

    @Override
    public final void onFailure() {
        ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.error_failed));
    }
}
