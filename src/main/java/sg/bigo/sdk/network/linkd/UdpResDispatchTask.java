/*
 * Runnable posted by UdpResQueue that hands one packet to the queue's listener, unless the
 * duplicate filter has already seen that uri and seq pair, in which case it only logs. The check
 * itself records the pair, so a second task for the same pair is logged rather than delivered. The
 * listener is read when the task runs.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.Packet;

/**
 * Dispatches a deduplicated UDP response to the listener.
 */
final class UdpResDispatchTask implements Runnable {
    final UdpResQueue owner;
    final Packet packet;
    final ByteBuffer buffer;

    UdpResDispatchTask(UdpResQueue queue, Packet packet, ByteBuffer buffer) {
        this.owner = queue;
        this.packet = packet;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        if (!owner.isDuplicate(packet.uri(), packet.seq())) {
            if (owner.udpResListener != null) {
                owner.udpResListener.onUdpRes(packet, buffer);
            }
        } else {
            LogDelegate.debug("UdpResQueue", "notifyHandler(duplicate): seq=" + packet.seq() + ", uri=" + packet.uri());
        }
    }
}
