/*
 * Relays relation lookups to the profile header. A result posts a RelationStatusUpdater with the
 * raw relation bytes onto the UI thread. An error shows the fragment's network error.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.RelationListener;

import sg.bigo.common.ThreadUtils;

final class HeaderDataCallback implements RelationListener {
    final UserProfilePresenter owner;

    HeaderDataCallback(UserProfilePresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onRelationResult(int[] uids, byte[] relationBytes) throws RemoteException {
        // The uids array is not used; only relationBytes reach the updater. Nothing is posted when
        // the header view is null.
        if (owner.fragment.mProfileHeaderView != null) {
            ProfileHeaderView mProfileHeaderView = owner.fragment.mProfileHeaderView;
            ThreadUtils.runOnUiThread(new RelationStatusUpdater(mProfileHeaderView, relationBytes));
        }

    }

    @Override
    public final void onRelationError(int errorCode) throws RemoteException {
        owner.fragment.showNetworkError();
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
