/*
 * Sums the per-type unread counts of a reply and reports the total and the result code when run.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.TypeCountRes;
import com.eldatia.share.proto.callback.FlagCallback;

/** Main-thread delivery of the unread notify count: the sum over all types, and the reply's result. */
final class UnreadCountResultTask implements Runnable {
    final TypeCountRes res;
    final FlagCallback listener;

    UnreadCountResultTask(TypeCountRes res, FlagCallback listener) {
        this.res = res;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Returning before the loop skips the sum when nobody listens.
        if (listener == null) {
            return;
        }
        // An empty map gives 0. int addition wraps if the counts exceed Integer.MAX_VALUE in
        // total.
        int count = 0;
        for (Integer n : res.typeCountMap.values()) {
            // Null counts are skipped rather than unboxed. A map of {1:3, 2:null, 5:2} gives 5.
            if (n != null) {
                count += n;
            }
        }
        listener.onFlagChanged(count, res.opRes);
    }
}
