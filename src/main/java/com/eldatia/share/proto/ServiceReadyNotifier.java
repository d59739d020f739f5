/*
 * Listens for notifications from the service. On action 1 it calls dispose on every callback added
 * through YYGlobals.addDisposeCallback, and it ignores all other actions.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import java.util.Map;

final class ServiceReadyNotifier extends INotifyListener.NotifyStub {
    ServiceReadyNotifier() {
    }

    @Override
    public final void onNotify(int action, Map data) throws RemoteException {
        switch (action) {
            case 1:
                for (YYGlobals.DisposeCallback d : YYGlobals.disposeCallbacks) {
                    d.dispose();
                }
            default:
        }
    }
}
