package com.eldatia.share.proto.puller;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Delivers the latest detail index (the message code that notifyIndexChange posts) to the data
 * source's index listeners on the main thread. Only the new index travels in the message.
 */
final class IndexChangeHandler implements Handler.Callback {
    final VideoDetailDataSource source;

    IndexChangeHandler(VideoDetailDataSource source) {
        this.source = source;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // A copy is iterated so that a listener can add or remove listeners during its callback.
        for (VideoDetailDataSource.ItemIndexListener listener : new ArrayList<>(source.indexListeners)) {
            // The first two arguments are always 0, and msg.what carries the new index.
            listener.onItemIndexChange(0, 0, msg.what);
        }
        return true;
    }
}
