/*
 * Binder stub that hands one bind-status result to a wrapped listener through CallbackPoster and
 * then drops its reference to that listener.
 */
package com.eldatia.share.proto.lbs;

import android.os.RemoteException;

import com.eldatia.share.utils.CallbackPoster;

public final class BindStatusListenerImpl extends BindStatusListener.BindStatusListenerStub {
    private BindStatusListener listener;

    public BindStatusListenerImpl(BindStatusListener CALLBACK) {
        this.listener = CALLBACK;
    }

    @Override
    public final void onSuccess(long phoneNum, boolean isUserRegistered, boolean isPasswordSet) throws RemoteException {
        // Success and failure go through different CallbackPoster methods, but both use the same
        // wrapped listener.
        CallbackPoster.postUserFlagResult(this.listener, phoneNum, isUserRegistered, isPasswordSet);
        // Clearing the field after the first result means any later call passes null to
        // CallbackPoster.
        this.listener = null;
    }

    @Override
    public final void onFailure(long phoneNum, int code) throws RemoteException {
        CallbackPoster.postUserStatusResult(this.listener, phoneNum, code);
        this.listener = null;
    }
}
