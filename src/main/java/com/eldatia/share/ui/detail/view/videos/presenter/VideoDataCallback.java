/*
 * Relation listener for follow-state queries. Results go to DispatchUpdateRunnable on the UI
 * thread together with this callback's position, and errors are only logged with their code.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.RelationListener;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class VideoDataCallback implements RelationListener {

    final DetailPresenterImp presenter;
    final int position;

    VideoDataCallback(final DetailPresenterImp presenter, final int position) {
        this.presenter = presenter;
        this.position = position;
    }


    @Override
    public void onRelationResult(final int[] uids, final byte[] status) throws RemoteException {
        // View updates must run on the UI thread, so the arrays are passed on instead of being
        // applied here.
        ThreadUtils.runOnUiThread(new DispatchUpdateRunnable(this, status, uids));
    }

    @Override
    public void onRelationError(final int code) throws RemoteException {
        LogDelegate.debug("DetailPresenterImp", "failed:" + code);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
