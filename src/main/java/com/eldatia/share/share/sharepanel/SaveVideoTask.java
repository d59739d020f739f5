/*
 * Carries a prepared video ShareItem from VideoShareCallback.onPublishStart to the IO executor,
 * where it calls fillApkAndShare on the callback's VideoShareHelper.
 */
package com.eldatia.share.share.sharepanel;

import com.eldatia.share.share.entry.ShareItem;

final class SaveVideoTask implements Runnable {
    private final VideoShareCallback callback;
    private final ShareItem shareEntry;

    SaveVideoTask(VideoShareCallback videoShareCallback, ShareItem shareItem) {
        this.callback = videoShareCallback;
        this.shareEntry = shareItem;
    }

    @Override
    public final void run() {
        this.callback.videoShare.fillApkAndShare(this.shareEntry);
    }
}
