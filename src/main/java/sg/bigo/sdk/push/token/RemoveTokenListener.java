/*
 * Passes the result code of a PushReplyAck to the caller's Callback when a reply arrives; a null
 * reply is ignored, and so is a null callback. When the request times out, the callback receives
 * code 13 instead of a server code.
 */
package sg.bigo.sdk.push.token;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.Callback;
import sg.bigo.sdk.push.proto.PushReplyAck;
import sg.bigo.svcapi.RequestCallback;

final class RemoveTokenListener extends RequestCallback<PushReplyAck> {
    final TokenUploader uploader;
    final Callback callback;

    RemoveTokenListener(TokenUploader uploader, Callback callback) {
        this.uploader = uploader;
        this.callback = callback;
    }

    @Override
    public final void onResponse(PushReplyAck res) {
        if (res != null) {
            Logger.info("bigo-push", "recv remove device token res resCode=" + res.code);
            if (callback != null) {
                callback.onResult(Integer.valueOf(res.code));
            }
        }
    }

    @Override
    public final void onTimeout() {
        callback.onResult(Integer.valueOf(13));
    }
}
