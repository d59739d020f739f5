package com.eldatia.share.proto;

import android.os.RemoteException;

/**
 * Binder-side wrapper that hands a user name query result to a local QueryListener once.
 */
public class QueryListenerWrapper extends QueryListener.Stub {
    private QueryListener listener;

    public QueryListenerWrapper(QueryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onQueryResult(int[] uids, String[] names) throws RemoteException {
        // Forwards at most once; later calls do nothing.
        if (listener != null) {
            listener.onQueryResult(uids, names);
        }
        // If the forwarded call throws, this line is not reached and a later call can still
        // deliver.
        listener = null;
    }

    @Override
    public final void onQueryError(int resCode) throws RemoteException {
        if (listener != null) {
            listener.onQueryError(resCode);
        }
        // Each callback clears the listener, so an error after a result is dropped, and the
        // reverse too.
        listener = null;
    }
}
