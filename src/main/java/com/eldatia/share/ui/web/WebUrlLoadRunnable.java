package com.eldatia.share.ui.web;

import android.os.Build;

import sg.bigo.common.ThreadUtils;

/**
 * Passes the WebView's current URL to requestToken.
 */
final class WebUrlLoadRunnable implements Runnable {
    final JsBridge view;

    WebUrlLoadRunnable(JsBridge bridge) {
        this.view = bridge;
    }

    @Override
    @SuppressWarnings("all")
    public final void run() {
        // The WebView has to be read on the UI thread
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread(this);
            return;
        }
        this.view.requestToken(this.view.webView.getUrl());
    }
}
