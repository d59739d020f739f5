/*
 * Receives the asynchronous answer of a JsBridge API check made for a back press, logs it, and
 * hands it to WebPageActivity.handleWebBack on the UI thread.
 */
package com.eldatia.share.ui.web;

import sg.bigo.log.LogDelegate;

final class WebActivityBackCallback extends JsBridge.PendingApiCheck {
    final WebPageActivity activity;

    WebActivityBackCallback(WebPageActivity webPageActivity) {
        this.activity = webPageActivity;
    }

    @Override
    public final void onResult(boolean value) {
        LogDelegate.debug("WebPageActivity", "handleBack isJSContainApi result=" + value);
        // runOnUiThread runs the runnable at once when already on the UI thread, otherwise posts
        // it there.
        this.activity.runOnUiThread(new WebActivityBackRunnable(this, value));
    }
}
