/*
 * Wraps a CommonAckListener so that only the first onAck reaches it; after that call the reference
 * is cleared and later acks are dropped.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

public class OneShotIntListener extends CommonAckListener.Stub {
    private CommonAckListener listener;
    public OneShotIntListener(CommonAckListener out) {
        listener = out;
    }

    @Override // com.eldatia.share.proto.CommonAckListener
    public void onAck(int intResult) throws RemoteException {
        if (listener != null) {
            listener.onAck(intResult);
        }
        // Reached only when the forwarded call returns normally; if it throws RemoteException, the
        // reference stays set and a later ack is still forwarded.
        listener = null;
    }
}
