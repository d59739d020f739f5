/*
 * When run, hands the stored bitmap to the stored activity's saveOutput, so whoever executes this
 * Runnable decides when and on which thread the save happens.
 */
package com.eldatia.share.ui.user.loginregister;

import android.graphics.Bitmap;

final class SaveBitmapRunnable implements Runnable {
    final ClipImageActivity activity;
    final Bitmap bitmap;

    SaveBitmapRunnable(final ClipImageActivity activity, final Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        activity.saveOutput(this.bitmap);
    }

}
