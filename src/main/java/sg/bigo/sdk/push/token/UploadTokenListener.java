/*
 * Passes the flag of a PushAck reply to the caller's Callback as an Integer; a null reply is
 * ignored, and so is a null callback. When the request times out, the callback's onError runs
 * instead, and if the callback is null nothing happens.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.Callback;
import sg.bigo.sdk.push.proto.PushAck;
import sg.bigo.svcapi.RequestCallback;

final class UploadTokenListener extends RequestCallback<PushAck> {
    final TokenUploader uploader;
    final Callback callback;

    UploadTokenListener(TokenUploader uploader, Callback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public final void onResponse(PushAck res) {
        if (res != null) {
            Logger.info("bigo-push", "recv update token res uid=" + res.appId + ", opRes=" + (int) res.flag);
            if (callback != null) {
                callback.onResult(Integer.valueOf(res.flag));
            }
        }
    }

    @Override
    public final void onTimeout() {
        if (callback != null) {
            callback.onError();
        }
    }
}
