/*
 * Handles the reply to the request made by FetchLatestNotifyRunnable. Both paths clear the shared
 * fetching flag first so another fetch can start. A content reply goes to handleFetchNotifyRes
 * with page type 5. An onStart reports failure code 13 with type 5.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.proto.callback.ContentChangeCallback;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;

import java.util.Map;

final class FetchLatestNotifyCallback implements ContentChangeCallback {
    final FetchLatestNotifyRunnable parent;

    FetchLatestNotifyCallback(FetchLatestNotifyRunnable runnable) {
        parent = runnable;
    }

    @Override
    public final void onStart() {
        // The flag is released before listeners are told, so a listener can start a new fetch from
        // inside onReadPageFail.
        parent.owner.fetching.set(false);
        parent.owner.dispatchReadPageFail(13, 5);

    }

    @Override
    public final void onContentChanged(int count, boolean opRes,
            PCS_KKContentChangeEvent[] events, Map dftInfo, Map msgInfo) {
        parent.owner.fetching.set(false);
        // The page type 5 marks this as the latest-page result for the listeners and for the
        // unread-reset rules in handleFetchNotifyRes.
        UnreadNotifyManager.handleFetchNotifyRes(parent.owner, count, opRes, events, 5, dftInfo, msgInfo);
    }
}
