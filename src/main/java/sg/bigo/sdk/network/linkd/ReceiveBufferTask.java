package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Hands a frame that did not come from the link (a mocked reply) to the manager on its handler, as
 * if it had been received over TCP.
 */
final class ReceiveBufferTask implements Runnable {
    final BaseLinkdManager owner;
    final ByteBuffer buffer;

    ReceiveBufferTask(BaseLinkdManager owner, ByteBuffer buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // The uri is taken from the frame itself, so a mocked reply is routed the same way as a
        // received one.
        this.owner.onPacket(ProtoSerializer.peekUri(this.buffer), this.buffer, 0);
    }
}
