package com.eldatia.share.share;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

import sg.bigo.common.BroadcastUtils;

/**
 * Completion listener that addImage passes to MediaScannerConnection.scanFile when the media-store
 * insert yields no URI; once the scan finishes, it broadcasts a media-scanner intent for the
 * scanned path.
 */
final class MediaScanBroadcasterAlt implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        BroadcastUtils.sendBroadcast(intent);
    }
}
