/*
 * UI-thread task that applies loaded follow statuses to the view. It scans the uid array and, for
 * each uid equal to the shown item's poster, updates the follow UI with the status at the same
 * index. Nothing happens when the view is gone, when either array is null, or when statuses is
 * empty.
 */
package com.eldatia.share.ui.detail.view.pictures.presenter;

import sg.bigo.log.LogDelegate;

final class FollowUpdateTask implements Runnable {
    final byte[] statuses;

    final int[] uids;

    final PictureDetailPresenter presenter;

    FollowUpdateTask(PictureDetailPresenter presenter, byte[] statuses, int[] uids) {
        this.presenter = presenter;
        this.statuses = statuses;
        this.uids = uids;
    }

    @Override
    public final void run() {
        if (presenter.view != null && statuses != null && statuses.length > 0 && uids != null) {
            LogDelegate.debug("PictureDetailPresenter", "onSuccess:" + statuses[0]);
            for (int i = 0; i < uids.length; i++) {
                if (uids[i] == presenter.view.getSimpleItem().poster_uid) {
                    presenter.view.updateFollowUI(statuses[i]);
                }
            }
        }
    }
}
