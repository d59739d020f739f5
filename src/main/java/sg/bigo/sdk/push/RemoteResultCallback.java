package sg.bigo.sdk.push;

import android.os.RemoteException;


/**
 * Forwards a token upload result to a remote IIntCallback; a failed remote call is printed
 * instead of being thrown.
 */
final class RemoteResultCallback implements Callback {

    final PushBinderImpl owner;
    final IIntCallback callback;

    RemoteResultCallback(PushBinderImpl owner, IIntCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        // Assumes the result is an Integer; any other type throws ClassCastException.
        Integer r = (Integer) result;
        try {
            callback.onIntReceived(r);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError() {
        try {
            // Errors are reported through onIntUpdated with 13, which is separate from the
            // onIntReceived success path.
            callback.onIntUpdated(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
