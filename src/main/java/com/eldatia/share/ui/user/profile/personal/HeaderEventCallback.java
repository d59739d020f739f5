/*
 * Relays follow counts to the profile header. A result posts a FollowCountUpdater onto the UI
 * thread, and an error shows the fragment's network error.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.FollowCountListener;

import sg.bigo.common.ThreadUtils;

final class HeaderEventCallback implements FollowCountListener {
    final UserProfilePresenter owner;

    HeaderEventCallback(UserProfilePresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onFollowCount(int followings, int followers, byte type, int extra) throws RemoteException {
        if (owner.fragment.mProfileHeaderView != null) {
            ProfileHeaderView mProfileHeaderView = owner.fragment.mProfileHeaderView;
            // The arguments go in as followers then followings, the reverse of the callback's
            // parameter order. The type and extra values are not used.
            ThreadUtils.runOnUiThread(new FollowCountUpdater(mProfileHeaderView, followers, followings));
        }

    }

    @Override
    public final void onFollowCountError(int errorCode) throws RemoteException {
        this.owner.fragment.showNetworkError();
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
