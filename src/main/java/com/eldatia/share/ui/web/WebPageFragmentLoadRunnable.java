/*
 * Runnable that makes WebPageFragment load a URL passed from its JsCallback, calling loadWeb with
 * false as its second argument.
 */
package com.eldatia.share.ui.web;

final class WebPageFragmentLoadRunnable implements Runnable {
    final WebPageFragment.JsCallback owner;
    final String url;

    WebPageFragmentLoadRunnable(WebPageFragment.JsCallback callback, String url) {
        this.owner = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        this.owner.fragment.loadWeb(this.url, false);
    }
}
