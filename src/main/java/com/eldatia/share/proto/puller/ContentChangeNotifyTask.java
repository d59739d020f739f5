package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.ContentChangeEventPacket;

/**
 * A pushed content change is one more unread community message: the stored count goes up and is
 * saved with the event's time, which broadcasts the change.
 */
final class ContentChangeNotifyTask implements Runnable {
    final ContentChangeEventPacket notify;

    ContentChangeNotifyTask(ContentChangeEventPacket notify) {
        this.notify = notify;
    }

    @Override
    public final void run() {
        // Without a context the count cannot be stored, and a packet without an event has no
        // timestamp to save.
        if (VideoPostPuller.sContext == null || notify.event == null) {
            return;
        }
        // The stored count plus sNewMsgCount. For example, 4 stored plus 1 saves 5.
        int count = VideoPostPuller.getUnreadMsgCountLocal() + VideoPostPuller.sNewMsgCount;
        VideoPostPuller.saveUnreadMsgCount(count, notify.event.timestamp);
    }
}
