/*
 * Result callback passed to TransferManager.startDownload; PredownloadCallback also reaches it
 * after a pre-download succeeds. It chooses between the network stream and the cached file. Codes
 * 1022 and 1025 switch to the cache path, and any other code lets online playback go ahead.
 */
package com.eldatia.share.sdkvideoplayer;

import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.utils.PlayStatistics;

final class PlayErrorHandler implements TransferManager.ResultCallback {

    final PlayerController controller;

    @Override
    public final void onDownloadDone(int errCode) {
        // Online play is allowed for every code. prepareOnline and startOnline run only for other
        // codes, and each acts only if its pending flag is set.
        this.controller.canPlayOnline = true;
        VideoPlayerStatHelper.getInstance().markNetworkState(this.controller.playId, 0);
        if (errCode != 1022 && errCode != 1025) {
            this.controller.statsState.loadCount = 7;
            if (this.controller.localPlayer != null) {
                this.controller.prepareOnline();
                this.controller.startOnline();
            }
        }
    }

    @Override
    public final void onDownloadProgress(int errCode) {
        if (errCode == 1022 || errCode == 1025) {
            this.controller.fromLocal = true;
            this.controller.progress = 100;
            this.controller.notifyProgress();
            this.controller.state = 4;
            // The returned id replaces playId, so later stats go to this play.
            this.controller.playId = this.controller.localPlayer.prepare(this.controller.playUrl, null);
            this.controller.networkAvailable = true;
            // startLocal runs only when no PlaybackListener is set. With a listener the method
            // returns here and skips the stat updates below.
            if (this.controller.listener != null) {
                return;
            }

            sg.bigo.log.Logger.debug("Player_X", "prepare local2, id " + this.controller.playId + ", url " + this.controller.playUrl + ", path " + this.controller.cacheFilePath);
            this.controller.startLocal();
        }

        VideoPlayerStatHelper.getInstance().markNetworkState(this.controller.playId, errCode);
        this.controller.statsState.loadCount = 6;
        PlayStatistics.instance.setUsingToken(errCode == 0);
    }

    PlayErrorHandler(PlayerController controller) {
        this.controller = controller;
    }

}
