package com.eldatia.share.proto;

import android.os.RemoteException;

/**
 * Binder wrapper that lets an in-process AuthTokenListener receive the service's token reply: the
 * service calls this stub, which hands the result on to the wrapped listener.
 */
public final class CallbackAdapter extends AuthTokenListener.Stub {
    private final AuthTokenListener listener;

    public CallbackAdapter(AuthTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAuthToken(int resCode, int seq, String token, int status) throws RemoteException {
        // With a null listener the service's call still succeeds and the reply is dropped, for
        // errors as well as tokens.
        if (listener != null) {
            listener.onAuthToken(resCode, seq, token, status);
        }
    }

    @Override
    public final void onAuthError(int resCode) throws RemoteException {
        if (listener != null) {
            listener.onAuthError(resCode);
        }
    }
}
