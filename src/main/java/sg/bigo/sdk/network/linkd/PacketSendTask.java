/*
 * Sends an already serialized packet through the owner's packetSender, then records the send in
 * ProtoStatManager and the owner's packetTracker. The first int argument is chosen by whether the
 * packet's uri is in the owner's highPriorityUris.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;

final class PacketSendTask implements Runnable {
    final BaseLinkdManager owner;
    final Packet packet;
    final ByteBuffer buffer;
    final SendOptions sendInfo;
    final RequestCallback request;

    PacketSendTask(BaseLinkdManager baseLinkdManager, Packet packet, ByteBuffer byteBuffer, SendOptions sendOptions, RequestCallback requestCallback) {
        this.owner = baseLinkdManager;
        this.packet = packet;
        this.buffer = byteBuffer;
        this.sendInfo = sendOptions;
        this.request = requestCallback;
    }

    @Override
    public final void run() {
        int i;
        int uri = this.packet.uri();
        // Uris listed in highPriorityUris are sent with priority 5.
        if (this.owner.highPriorityUris.contains(Integer.valueOf(uri))) {
            i = 5;
        } else {
            i = 0;
        }
        // The chosen value fills the argument slot that ConditionalSendTask fills with its flags
        // field; the priority argument still comes from sendInfo.
        this.owner.packetSender.send(this.buffer,
                i,
                this.packet.seq(),
                this.sendInfo.encrypted,
                this.sendInfo.retryCount,
                this.sendInfo.priority,
                this.sendInfo.compressed,
                this.sendInfo.cacheable,
                this.request);
        ProtoStatManager.getInstance().markSend(this.packet.uri(), this.packet.seq());
        // request is dereferenced without a null check, so this task needs a non-null callback.
        this.owner.packetTracker.recordSeq(this.request.getResUri(), this.packet.seq());
    }
}
