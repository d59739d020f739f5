/*
 * Handles the reply to FetchUnreadNotifyRunnable. Both callbacks first release the shared fetching
 * flag. A content reply is logged and passed to handleFetchNotifyRes as type 0. onStart reports
 * failure code 13 for type 0.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.proto.callback.ContentChangeCallback;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;

import java.util.Map;

import sg.bigo.log.LogDelegate;

final class FetchUnreadNotifyCallback implements ContentChangeCallback {
    final FetchUnreadNotifyRunnable parent;

    FetchUnreadNotifyCallback(FetchUnreadNotifyRunnable runnable) {
        parent = runnable;
    }

    @Override
    public final void onStart() {
        // Clearing the flag before dispatch lets a listener retry from inside onReadPageFail.
        parent.owner.fetching.set(false);
        parent.owner.dispatchReadPageFail(13, 0);
    }

    @Override
    public final void onContentChanged(int count, boolean opRes,
            PCS_KKContentChangeEvent[] events, Map dftInfo, Map msgInfo) {
        parent.owner.fetching.set(false);
        LogDelegate.debug(UnreadNotifyManager.TAG, "mFetchUnreadNotifyRunnable totalNewCount is " + count);
        // Type 0 may be promoted to 5 in handleFetchNotifyRes when the server reports more unread
        // events than this page holds.
        UnreadNotifyManager.handleFetchNotifyRes(parent.owner, count, opRes, events, 0, dftInfo, msgInfo);
    }
}
