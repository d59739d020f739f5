/*
 * Runs on the fragment's UI handler and delivers the captured back-press check result to
 * WebPageFragment.handleWebBack.
 */
package com.eldatia.share.ui.web;

final class WebPageFragmentBackRunnable implements Runnable {
    final WebPageFragmentBackCallback owner;
    final boolean value;

    WebPageFragmentBackRunnable(WebPageFragmentBackCallback callback, boolean value) {
        this.owner = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.owner.fragment.handleWebBack(this.value);
    }
}
