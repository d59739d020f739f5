/*
 * Receives the JsBridge back-press check result for WebPageFragment and posts it to the fragment's
 * UI handler, where WebPageFragmentBackRunnable delivers it.
 */
package com.eldatia.share.ui.web;

final class WebPageFragmentBackCallback extends JsBridge.PendingApiCheck {
    final WebPageFragment fragment;

    WebPageFragmentBackCallback(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean value) {
        this.fragment.mUIHandler.post(new WebPageFragmentBackRunnable(this, value));
    }
}
