package com.eldatia.share.ui.web;

/**
 * Loads a URL requested from page script, without the extra flag that loadWeb takes.
 */
final class WebActivityLoadRunnable implements Runnable {
    final WebPageActivity.JsCallback owner;
    final String url;

    WebActivityLoadRunnable(WebPageActivity.JsCallback callback, String str) {
        this.owner = callback;
        this.url = str;
    }

    @Override
    public final void run() {
        this.owner.activity.loadWeb(this.url, false);
    }
}
