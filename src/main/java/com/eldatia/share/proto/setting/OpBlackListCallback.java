/*
 * Reports the result of a blacklist operation to a CommonAckListener as a single ack code.
 */
package com.eldatia.share.proto.setting;

import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.protocol.UidListFlagsRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class OpBlackListCallback extends RequestCallback<UidListFlagsRes> {

    final SettingManager manager;
    final CommonAckListener listener;

    OpBlackListCallback(SettingManager manager, CommonAckListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResponse(UidListFlagsRes res) {
        // The log labels flagFirst as the operation type; only flagSecond is passed to the
        // listener as the ack code.
        LogDelegate.debug("SettingManager", "handleOpBlackList Res:" + (int) res.flagSecond + " opType:" + (int) res.flagFirst);
        if (listener != null) {
            try {
                listener.onAck(res.flagSecond);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout() {
        LogDelegate.debug("SettingManager", "blackList op time out");
        if (listener != null) {
            try {
                // A timeout is acked with 13, the same code the other setting callbacks use.
                listener.onAck(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
