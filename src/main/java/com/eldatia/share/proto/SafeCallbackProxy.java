/*
 * Forwards completion to a ResultListener through CallbackPoster, either as success with code 0 or
 * as failure with a code. It then clears the reference, so a second call passes null to
 * CallbackPoster.
 */
package com.eldatia.share.proto;

import com.eldatia.share.utils.CallbackPoster;

public class SafeCallbackProxy extends ResultListener.ResultListenerStub {
    private ResultListener callback;

    public SafeCallbackProxy(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        CallbackPoster.postPublishResult(this.callback, true, 0);
        this.callback = null;
    }

    @Override
    public final void onCompleteWithCode(int code) {
        CallbackPoster.postPublishResult(this.callback, false, code);
        this.callback = null;
    }
}
