/*
 * Reacts to a WebView download by handing its URL to whatever app handles a VIEW intent for it,
 * unless the fragment has downloads blocked.
 */
package com.eldatia.share.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class WebPageFragmentDownloadListener implements DownloadListener {
    final WebPageFragment fragment;

    WebPageFragmentDownloadListener(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unused")
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // With mBlockDownload set the download is silently dropped.
        if (this.fragment.mBlockDownload) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no app can handle the URL startActivity throws; the error is only printed, so the
        // page stays open.
        try {
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
