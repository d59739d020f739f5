/*
 * Binder stub that forwards one phone-check result to a wrapped listener through CallbackPoster
 * and then drops the reference.
 */
package com.eldatia.share.proto.lbs;

import com.eldatia.share.utils.CallbackPoster;

public final class CheckPhoneListenerImpl extends CheckPhoneListener.CheckPhoneListenerStub {
    private CheckPhoneListener listener;

    public CheckPhoneListenerImpl(CheckPhoneListener CALLBACK) {
        this.listener = CALLBACK;
    }

    @Override
    public final void onSuccess(byte[] cookie, byte[] chars) {
        CallbackPoster.postClientData(this.listener, cookie, chars);
        // After the first result the field is null, so a repeated callback hands null to
        // CallbackPoster.
        this.listener = null;
    }

    @Override
    public final void onFailure(int result_code, byte[] cookie, byte[] chars, String prevPhoneUserNick) {
        // The failure path passes on the cookie and salt bytes as well as the code and nick.
        CallbackPoster.postClientDataInfo(this.listener, result_code, cookie, chars, prevPhoneUserNick);
        this.listener = null;
    }
}
