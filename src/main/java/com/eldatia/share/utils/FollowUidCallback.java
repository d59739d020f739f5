/*
 * Receives the acknowledgement of the follow request started by AutoFollowHelper. Result 0 only
 * logs success. Any other result logs failure and resets the autoFollowed flag, so a later
 * autoFollow call sends the request again.
 */
package com.eldatia.share.utils;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.log.LogDelegate;

final class FollowUidCallback implements CommonAckListener {

    /**
     * Holds the language key that AutoFollowHelper passes in; it is used only in the log lines.
     */
    final String uid;

    FollowUidCallback(String uid) {
        this.uid = uid;
    }

    @Override
    public final void onAck(int result) throws RemoteException {
        if (result == 0) {
            LogDelegate.info("FollowUidProvder", "autoFollow Success " + uid);
        } else {
            LogDelegate.info("FollowUidProvder", "autoFollow Failed " + uid);
            PrefsHolder.userStatusPrefs.autoFollowed.set(false);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
