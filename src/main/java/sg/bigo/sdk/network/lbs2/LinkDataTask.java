/*
 * Delivers a received packet, with the URI peeked earlier, to the link's URI handler on the
 * handler thread.
 */
package sg.bigo.sdk.network.lbs2;

import java.nio.ByteBuffer;

final class LinkDataTask implements Runnable {
    final ByteBuffer buffer;
    final LbsLink link;
    final int uri;

    LinkDataTask(LbsLink link, int uri, ByteBuffer payload) {
        this.link = link;
        this.uri = uri;
        this.buffer = payload;
    }

    @Override
    public final void run() {
        // The handler is read when the task runs, not when it was posted, and the last argument is
        // always 0.
        this.link.uriHandler.onPacket(this.uri, this.buffer, 0);
    }
}
