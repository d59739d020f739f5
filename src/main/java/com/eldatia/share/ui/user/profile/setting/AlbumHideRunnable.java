/*
 * Hides the album through AlbumView.hideAlbum, then sets the overlay to 8, which is View.GONE, so
 * it also stops taking layout space.
 */
package com.eldatia.share.ui.user.profile.setting;

final class AlbumHideRunnable implements Runnable {
    final AlbumView view;

    AlbumHideRunnable(AlbumView albumView) {
        this.view = albumView;
    }

    @Override
    public final void run() {
        AlbumView.hideAlbum(this.view);
        this.view.overlay.setVisibility(8);
    }
}
