/*
 * Unpacks a notify-list reply into the five arguments of onContentChanged when run on the main
 * thread.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.NotifyListRes;
import com.eldatia.share.proto.protocol.PCS_KKContentChangeEvent;
import com.eldatia.share.proto.callback.ContentChangeCallback;

/**
 * Main-thread delivery of a notify-list page: result code, whether it is the last page, the events
 * and the user and post attribute maps that go with them.
 */
final class NotifyListResultTask implements Runnable {
    final ContentChangeCallback listener;
    final NotifyListRes res;
    final PCS_KKContentChangeEvent[] events;

    NotifyListResultTask(ContentChangeCallback listener, NotifyListRes res, PCS_KKContentChangeEvent[] events) {
        this.listener = listener;
        this.res = res;
        this.events = events;
    }

    @Override
    public final void run() {
        // hasMore is inverted, so a reply with more pages passes false and the last page passes
        // true. The listener must be non-null; there is no check.
        listener.onContentChanged(res.resCode, !res.hasMore, events, res.userAttriInfo, res.postAttriInfo);
    }
}
