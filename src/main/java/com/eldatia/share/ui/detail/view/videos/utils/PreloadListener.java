/*
 * Player state listener that chains pre-downloads. Each finished download advances the shared
 * cursor and queues the next item's video URL as a one-element list. The chain stops with a
 * warning once the cursor is null or has no next item.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.sdkvideoplayer.PlayerController;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;

final class PreloadListener implements PlayerController.StateListener {

    final VideoPreDownloader downloader;

    PreloadListener(VideoPreDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onDownloadSuccess() {
        if (downloader.cursor == null) {
            LogDelegate.warn("VideoPreDownloader", "mCursor is null");
            return;
        }
        // next() moves the cursor forward, so each successful download uses up one item.
        VideoDetailDataSource.DetailData detailData = downloader.cursor.next();
        if (detailData == null) {
            LogDelegate.warn("VideoPreDownloader", "no next item");
            return;
        }

        List<String> list = new ArrayList<>(1);
        list.add(detailData.videoUrl);
        PlayerController.getInstance().preDownload(list);
    }
}
