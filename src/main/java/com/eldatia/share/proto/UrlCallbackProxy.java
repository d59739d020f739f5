/*
 * Forwards a telephone-update outcome to the wrapped UpdateTelephoneResultListener through
 * CallbackPoster, either as plain completion or with a result code and status. It then clears the
 * reference, so later calls pass null.
 */
package com.eldatia.share.proto;

import com.eldatia.share.utils.CallbackPoster;

public final class UrlCallbackProxy extends UpdateTelephoneResultListener.UpdateTelephoneResultListenerStub {
    private UpdateTelephoneResultListener callback;

    public UrlCallbackProxy(UpdateTelephoneResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onUpdateComplete() {
        CallbackPoster.postEmptyResult(this.callback);
        this.callback = null;
    }

    @Override
    public final void onUpdateResult(int resCode, int status) {
        CallbackPoster.postEmptyResultCode(this.callback, resCode, status);
        this.callback = null;
    }
}
