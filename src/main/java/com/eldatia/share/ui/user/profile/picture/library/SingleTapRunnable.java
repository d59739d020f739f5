/*
 * Runnable posted after a single tap that calls the view's click listener, if one is set, with the
 * view itself.
 */
package com.eldatia.share.ui.user.profile.picture.library;

final class SingleTapRunnable implements Runnable {
    final PhotoView photoView;

    SingleTapRunnable(PhotoView view) {
        this.photoView = view;
    }
    @Override
    public final void run() {
        if (photoView.clickListener != null) {
            photoView.clickListener.onClick(photoView);
        }
    }
}
