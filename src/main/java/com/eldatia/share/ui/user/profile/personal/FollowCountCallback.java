/*
 * Ack listener for the unfollow request; on any result code it posts a ProfileShowStatTask to the
 * UI thread for the fragment's header view, if one exists.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;

import sg.bigo.common.ThreadUtils;

/*package*/final class FollowCountCallback implements CommonAckListener {

    final UserProfilePresenter presenter;

    FollowCountCallback(UserProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAck(int resCode) throws RemoteException {
        // The header is null before onViewCreated, so an early ack reports nothing; resCode is not
        // checked.
        if (presenter.fragment.mProfileHeaderView != null) {
            ProfileHeaderView headerView = presenter.fragment.mProfileHeaderView;
            ThreadUtils.runOnUiThread(new ProfileShowStatTask(headerView));
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
