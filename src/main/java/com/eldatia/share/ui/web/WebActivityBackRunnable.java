/*
 * Carries the back-press check result captured by WebActivityBackCallback and, when run on the UI
 * thread, passes it to the activity's handleWebBack.
 */
package com.eldatia.share.ui.web;

final class WebActivityBackRunnable implements Runnable {
    final WebActivityBackCallback owner;
    final boolean value;

    WebActivityBackRunnable(WebActivityBackCallback callback, boolean value) {
        this.owner = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        this.owner.activity.handleWebBack(this.value);
    }
}
