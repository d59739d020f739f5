/*
 * Closes the presenter's activity when run. FetchByIdRunnable posts it to the UI thread after a
 * failed fetch.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

final class FinishActivityRunnable implements Runnable {

    final FetchByIdRunnable owner;

    FinishActivityRunnable(final FetchByIdRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.activity.finish();
    }

}
