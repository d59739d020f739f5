/*
 * Relation listener that forwards fetched follow statuses to the presenter, pairing each uid with
 * the status byte at the same index. Errors are ignored, so on failure the view keeps its current
 * follow state.
 */
package com.eldatia.share.ui.detail.view.pictures.model;

import android.os.IBinder;

import com.eldatia.share.proto.RelationListener;

final class FollowStateCallback implements RelationListener {
    final PictureDetailPoxy poxy;

    FollowStateCallback(PictureDetailPoxy poxy) {
        this.poxy = poxy;
    }

    @Override
    public final void onRelationResult(int[] uids, byte[] statuses) {
        if (poxy.presenter != null) {
            poxy.presenter.onFollowStatesLoaded(uids, statuses);
        }
    }

    @Override
    public final void onRelationError(int resCode) {
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
