/*
 * Forwards the first relation result or error to the wrapped RelationListener, then drops the
 * reference so any later call reaches nothing.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

public class ArrayResultWrapper extends RelationListener.Stub {
    private RelationListener listener;

    public ArrayResultWrapper(RelationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelationResult(int[] ids, byte[] data)
            throws RemoteException {
        // onRelationResult is not final, so a subclass can add work around this forwarding.
        if (listener != null) {
            listener.onRelationResult(ids, data);
        }
        // Cleared even when it is already null, so only the first callback of either kind is
        // forwarded.
        listener = null;
    }

    @Override
    public final void onRelationError(int code) throws RemoteException {
        if (listener != null) {
            listener.onRelationError(code);
        }
        listener = null;
    }
}
