/*
 * Visitor operation that captures a follow request so it can be replayed; when activated it reruns
 * followUsersWithError with the same uids, listener, source byte and context reference.
 */
package com.eldatia.share.proto;

import com.eldatia.share.utils.VisitorOperationCache;

import java.lang.ref.WeakReference;
import java.util.List;

final class FollowLimitDialogTask extends VisitorOperationCache.VisitorOperation {
    FollowLimitDialogTask(List uids, CommonAckListener listener, byte size, WeakReference context) {
        super();
        this.uids = uids;
        ctxR = context;
        this.listener = listener;
        this.size = size;
    }

    @Override
    public final void onActivate() {
        FollowUtils.followUsersWithError(this.uids, this.listener, this.size, this.ctxR);
    }

    /**
     * A raw List; FollowUtils reads its elements as Integer uids.
     */
    final List uids;

    final WeakReference ctxR;
    final CommonAckListener listener;
    final byte size;
}
