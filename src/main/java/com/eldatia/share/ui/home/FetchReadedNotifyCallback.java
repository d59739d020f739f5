/*
 * Handles the reply to FetchReadedNotifyRunnable, which pages older notifications from
 * oldestTimestamp. Both callbacks release the shared fetching flag first. A content reply is
 * logged with its count and passed to handleFetchNotifyRes as type 3. onStart reports failure code
 * 13 for type 3.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.proto.callback.ContentChangeCallback;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;

import java.util.Map;

import sg.bigo.log.LogDelegate;

final class FetchReadedNotifyCallback implements ContentChangeCallback {
    final FetchReadedNotifyRunnable parent;

    FetchReadedNotifyCallback(FetchReadedNotifyRunnable runnable) {
        parent = runnable;
    }

    @Override
    public final void onStart() {
        // The flag is cleared before dispatch, so a listener reacting to the failure may start a
        // fetch straight away.
        parent.owner.fetching.set(false);
        parent.owner.dispatchReadPageFail(13, 3);

    }

    @Override
    public final void onContentChanged(int count, boolean opRes,
            PCS_KKContentChangeEvent[] events, Map dftInfo, Map msgInfo) {
        parent.owner.fetching.set(false);
        LogDelegate.debug(UnreadNotifyManager.TAG, "mFetchReadedNotifyRunnable totalNewCount is " + count);
        // Type 3 takes none of the unread-reset branches in handleFetchNotifyRes. It only extends
        // the timestamp bounds and dispatches the page.
        UnreadNotifyManager.handleFetchNotifyRes(parent.owner, count, opRes, events, 3, dftInfo, msgInfo);
    }
}
