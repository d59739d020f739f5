/*
 * UI-thread task that tells the view a relation change succeeded, passing on the requested
 * relation byte. It is skipped when the view is gone.
 */
package com.eldatia.share.ui.detail.view.pictures.presenter;

final class RelationChangedTask implements Runnable {
    final byte relation;

    final PictureDetailPresenter presenter;

    RelationChangedTask(PictureDetailPresenter presenter, byte relation) {
        this.presenter = presenter;
        this.relation = relation;
    }

    @Override
    public final void run() {
        if (presenter.view != null) {
            presenter.view.relationChanged(true, relation);
        }
    }
}
