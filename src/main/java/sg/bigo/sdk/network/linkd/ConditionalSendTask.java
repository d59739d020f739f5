/*
 * Runs one queued send on the owner's packetSender when a callback is present, then records that
 * send in ProtoStatManager and the owner's packetTracker. Every send setting is captured in the
 * constructor and read only in run, so the task can be queued and run later without other state.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;

final class ConditionalSendTask implements Runnable {
    final BaseLinkdManager owner;
    final RequestCallback request;
    final ByteBuffer buffer;
    final int flags;
    final int seq;
    final SendOptions sendInfo;
    final int uri;

    ConditionalSendTask(BaseLinkdManager baseLinkdManager, RequestCallback requestCallback, ByteBuffer byteBuffer, int flags, int seq, SendOptions sendOptions, int uri) {
        this.owner = baseLinkdManager;
        this.request = requestCallback;
        this.buffer = byteBuffer;
        this.flags = flags;
        this.seq = seq;
        this.sendInfo = sendOptions;
        this.uri = uri;
    }

    @Override
    public final void run() {
        if (this.request != null) {
            this.owner.packetSender.send(this.buffer,
                    this.flags,
                    this.seq,
                    this.sendInfo.encrypted,
                    this.sendInfo.retryCount,
                    this.sendInfo.priority,
                    this.sendInfo.compressed,
                    this.sendInfo.cacheable,
                    this.request);
            // Stats and the seq record are updated only after send returns. Stats are keyed by
            // this task's uri, while packetTracker is keyed by the callback's response uri.
            ProtoStatManager.getInstance().markSend(this.uri, this.seq);
            this.owner.packetTracker.recordSeq(this.request.getResUri(), this.seq);
            return;
        }
        // Without a callback the buffer goes to handleFrame instead of being sent.
        this.owner.handleFrame(this.buffer, this.flags, false, false);
    }
}
