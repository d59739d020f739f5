/*
 * Runs the fragment's onLinkdConnected once on connection; the flag is set even when the UI is not
 * accessible, so in that case the hook is skipped for good.
 */
package com.eldatia.share.ui.home.base;

final class LinkdConnectedTask implements Runnable {
    private final BaseVideoFragment fragment;

    LinkdConnectedTask(BaseVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.mLinkdConnected) {
            if (fragment.isUIAccessible()) {
                fragment.onLinkdConnected();
            }
            fragment.mLinkdConnected = true;
        }
    }
}
