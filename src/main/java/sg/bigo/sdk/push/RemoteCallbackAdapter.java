/*
 * Bridges a local Callback<Integer> to a remote IIntCallback: results go to onIntReceived, errors
 * become code 13 via onIntUpdated, and remote exceptions are printed and dropped.
 */
package sg.bigo.sdk.push;

import android.os.RemoteException;


final class RemoteCallbackAdapter implements Callback<Integer> {
    final IIntCallback callback;
    final PushBinderImpl session;

    RemoteCallbackAdapter(PushBinderImpl session, IIntCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onResult(Integer res) {
        try {
            this.callback.onIntReceived(res.intValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError() {
        try {
            // Errors carry no detail, so one fixed code is sent.
            this.callback.onIntUpdated(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
