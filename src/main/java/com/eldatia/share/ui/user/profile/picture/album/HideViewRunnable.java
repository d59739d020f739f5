/*
 * Hides the given view when run. showUploadSuccess posts it one second after showing the success
 * view.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import android.view.View;

final class HideViewRunnable implements Runnable {
    private final AlbumControl control;
    private final View view;

    HideViewRunnable(AlbumControl control, View view) {
        this.control = control;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
