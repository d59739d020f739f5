package com.eldatia.share.proto.puller;

import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.ResultListener;

/** Turns a follow ack into a ResultListener result: 0 completes, any other code fails with it. */
final class ProxyCallbackStub extends CommonAckListener.Stub {
    final ResultListener listener;

    ProxyCallbackStub(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAck(int resCode) throws RemoteException {
        if (listener == null) {
            return;
        }
        // Only 0 counts as success. Any other code fails, including negative ones: -1 reaches
        // onCompleteWithCode(-1).
        if (resCode == 0) {
            listener.onComplete();
        } else {
            listener.onCompleteWithCode(resCode);
        }
    }
}
