/*
 * Reacts to a WebView download by handing its URL to whatever app handles a VIEW intent for it,
 * unless the activity has downloads blocked.
 */
package com.eldatia.share.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebActivityDownloadListener implements DownloadListener {
    final WebPageActivity activity;

    WebActivityDownloadListener(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unused")
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // With mBlockDownload set the download is silently dropped.
        if (this.activity.mBlockDownload) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no app can handle the URL startActivity throws; the error is only printed, so the
        // page stays open.
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
