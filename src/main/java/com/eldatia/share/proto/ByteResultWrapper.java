/*
 * Hands the first follow count or follow count error to CallbackPoster with the wrapped
 * FollowCountListener, then clears the field, so any later callback passes null instead.
 */
package com.eldatia.share.proto;

import com.eldatia.share.utils.CallbackPoster;

public final class ByteResultWrapper extends FollowCountListener.Stub {
    private FollowCountListener listener;

    public ByteResultWrapper(FollowCountListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFollowCount(int followCount, int fansCount,
                                    byte params, int totalFollowing) {
        CallbackPoster.postActionResult(listener, followCount, fansCount,
                params, totalFollowing);
        listener = null;
    }

    @Override
    public final void onFollowCountError(int code) {
        CallbackPoster.postActionStatus(listener, code);
        // Uses the same one-shot clearing as the count path.
        listener = null;
    }
}
