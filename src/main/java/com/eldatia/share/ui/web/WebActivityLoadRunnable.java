/*
 * Runnable that makes WebPageActivity load a URL passed from a JsCallback, calling loadWeb with
 * false as its second argument.
 */
package com.eldatia.share.ui.web;

final class WebActivityLoadRunnable implements Runnable {
    final WebPageActivity.JsCallback owner;
    final String url;

    WebActivityLoadRunnable(WebPageActivity.JsCallback callback, String url) {
        this.owner = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        this.owner.activity.loadWeb(this.url, false);
    }
}
