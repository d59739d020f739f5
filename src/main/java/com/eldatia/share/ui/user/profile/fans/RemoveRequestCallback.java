/*
 * Ack listener for removing a fan. On result code 0 it moves the list update to the UI thread
 * through RemoveResultRunnable, carrying the uid and the row position captured at long press. Any
 * other code changes nothing.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;

import sg.bigo.common.ThreadUtils;

final class RemoveRequestCallback implements CommonAckListener {
    final FansAdapter adapter;
    final int uid;
    final int position;

    RemoveRequestCallback(FansAdapter adapter, int uid, int position) {
        this.adapter = adapter;
        this.uid = uid;
        this.position = position;
    }

    @Override
    public final void onAck(int resCode) throws RemoteException {
        if (resCode == 0) {
            ThreadUtils.runOnUiThread(new RemoveResultRunnable(this));
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
