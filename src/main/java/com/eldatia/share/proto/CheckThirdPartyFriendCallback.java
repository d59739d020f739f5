/*
 * Handles the reply to a third-party friend check. A response goes to the static
 * FindFriendManager.handleCheckThirdPartyFriendRes together with the listener. A timeout is logged
 * and reported to the listener as failure code 13.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.protocol.UidTypeRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class CheckThirdPartyFriendCallback extends RequestCallback<UidTypeRes> {
    final FindFriendManager manager;
    final IntResultListener listener;

    CheckThirdPartyFriendCallback(final FindFriendManager manager, final IntResultListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onResponse(final UidTypeRes res) {
        FindFriendManager.handleCheckThirdPartyFriendRes(res, listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.debug("FindFriendManager", "checkThirdPartyFriend timeout");
        // The listener may be null, and then a timeout is only logged. A RemoteException from the
        // listener is printed, not rethrown.
        if (listener != null) {
            try {
                listener.onFailure(13);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }
}
