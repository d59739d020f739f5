/*
 * Result listener for a relation change request. It keeps the requested relation byte and, on
 * plain completion, passes it to the presenter so the view can show the new state. A completion
 * that carries a result code never reaches the presenter.
 */
package com.eldatia.share.ui.detail.view.pictures.model;

import android.os.IBinder;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.utils.ChatUiHelper;

final class RelationCallback implements ResultListener {
    final PictureDetailPoxy poxy;
	final byte relation;

    RelationCallback(PictureDetailPoxy poxy, byte relation) {
        this.poxy = poxy;
        this.relation = relation;
    }

    @Override
    public final void onComplete() {
        if (poxy.presenter != null) {
            poxy.presenter.onRelationChanged(relation);
        }
    }

    @Override
    public final void onCompleteWithCode(int resCode) {
        ChatUiHelper.isNetworkUnavailable();
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
