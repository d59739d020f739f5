/*
 * Receives the forced token refetch after a 403. On success with a non-zero uid and a token, the
 * wrapper resends. Otherwise the delegate gets the original 403 code, message and cause rather
 * than the token error, and nothing happens if the delegate is null.
 */
package com.eldatia.share.proto.networkclient.http;

final class TokenFailCallback implements HttpManager.TokenCallback {
    final Throwable cause;
    final String message;
    final int status;
    final HttpManager.ForwardingCallback wrapper;

    TokenFailCallback(HttpManager.ForwardingCallback wrapper, int status, String message, Throwable cause) {
        this.wrapper = wrapper;
        this.status = status;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final void onToken(boolean success, int code, int uid, byte[] token) {
        if (success && uid != 0 && token != null) {
            this.wrapper.onTokenReady(uid, token);
        } else if (this.wrapper.delegate != null) {
            this.wrapper.delegate.onFailure(this.status, this.message, this.cause);
        }
    }
}
