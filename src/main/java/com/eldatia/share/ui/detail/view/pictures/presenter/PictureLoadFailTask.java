/*
 * UI-thread task that clears the presenter's loading flag and reports the failure code to the
 * view. It does neither when the view is already gone, and in that case loading stays set.
 */
package com.eldatia.share.ui.detail.view.pictures.presenter;

final class PictureLoadFailTask implements Runnable {
    final int errorCode;

    final PictureDetailPresenter presenter;

    PictureLoadFailTask(PictureDetailPresenter presenter, int resCode) {
        this.presenter = presenter;
        this.errorCode = resCode;
    }

    @Override
    public final void run() {
        if (presenter.view != null) {
            presenter.loading = false;
            presenter.view.handlePictureLoadFailed(errorCode);
        }
    }
}
