/*
 * Click handler for the progress dialog's message, set up in VideoShareHelper.shareVideo. If a
 * download object exists, it cancels it and reports event type 6, with type 1 for a save target or
 * 2 otherwise.
 */
package com.eldatia.share.share.sharepanel;

import android.view.View;

import com.eldatia.share.share.report.ShareItemReporter;

final class ShareClickListener implements View.OnClickListener {
    final VideoShareHelper helper;

    ShareClickListener(VideoShareHelper videoShareHelper) {
        this.helper = videoShareHelper;
    }

    @Override
    public final void onClick(View view) {
        if (this.helper.videoWatermarker != null) {
            this.helper.videoWatermarker.cancel();
            ShareItemReporter.ofType((byte) 6).with("type", this.helper.shareEntry.isSaveTarget() ? (byte) 1 : (byte) 2).report();
        }
    }
}
