/*
 * Stands in for a remote push binder that may not be connected yet or may have died. Every call
 * checks isBinderAlive first: queries fall back to false or 0, and token requests answer -1
 * through the callback. Remote exceptions are printed and dropped. Listeners are also kept in a
 * local list, so setBinder can register them all on a newly supplied binder.
 */
package sg.bigo.sdk.push;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;


public final class PushServiceProxy extends IPushBinder.Stub {
    private IPushBinder binder;
    /**
     * Holds every listener registered through this proxy, including those added while no binder
     * was alive; duplicates are kept, and unregister removes one occurrence.
     */
    private List<ILinkdConnStatListener> listeners = new ArrayList();

    @Override
    public final boolean isConnected() {
        if (isBinderAlive()) {
            try {
                return this.binder.isConnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public final int getConnectState() {
        if (isBinderAlive()) {
            try {
                return this.binder.getConnectState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public final int getLinkdState() {
        if (isBinderAlive()) {
            try {
                return this.binder.getLinkdState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public final void registerListener(ILinkdConnStatListener listener) {
        // Recorded first so the listener survives a later binder replacement, even when the remote
        // call below is skipped or fails.
        this.listeners.add(listener);
        if (isBinderAlive()) {
            try {
                this.binder.registerListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void unregisterListener(ILinkdConnStatListener listener) {
        this.listeners.remove(listener);
        if (isBinderAlive()) {
            try {
                this.binder.unregisterListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void requestToken(int pushType, String appId, int count, IIntCallback callback) {
        if (!isBinderAlive()) {
            try {
                // No live binder, so the request is answered locally with -1.
                callback.onIntUpdated(-1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.binder.requestToken(pushType, appId, count, callback);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void requestTokenLite(int pushType, IIntCallback cb) {
        if (!isBinderAlive()) {
            try {
                cb.onIntUpdated(-1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.binder.requestTokenLite(pushType, cb);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }

    public final void setBinder(IPushBinder binder) {
        // Passing null detaches the binder but keeps the listener list for the next one.
        this.binder = binder;
        if (this.binder != null) {
            // re-register listeners added before the binder was available
            for (ILinkdConnStatListener linkdConnStatListener : this.listeners) {
                try {
                    this.binder.registerListener(linkdConnStatListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final boolean isBinderAlive() {
        // Needs both a reference and a live underlying binder, so a dead remote process is treated
        // like no binder.
        return this.binder != null && this.binder.asBinder().isBinderAlive();
    }
}
