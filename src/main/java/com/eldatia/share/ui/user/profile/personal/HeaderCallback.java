/*
 * Receives an acknowledgement from a protocol call. If the presenter's fragment still has a
 * profile header view, it posts a ProfileClickStatTask for that view onto the UI thread. The
 * result code is not read.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;

import sg.bigo.common.ThreadUtils;

final class HeaderCallback implements CommonAckListener {
    final UserProfilePresenter owner;

    HeaderCallback(UserProfilePresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onAck(int result) throws RemoteException {
        // The header view is read from the fragment when the ack arrives. If it is null, the ack
        // is dropped with no UI work.
        if (owner.fragment.mProfileHeaderView != null) {
            ProfileHeaderView mProfileHeaderView = owner.fragment.mProfileHeaderView;
            ThreadUtils.runOnUiThread(new ProfileClickStatTask(mProfileHeaderView));
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
