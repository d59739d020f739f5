/*
 * Fixed 20-byte packet holding an app id, a sequence number, a long uid and an int status. They
 * are written and read in that order even though the fields are declared in a different order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UidStatusReq implements Packet {
    public int status;
    public long uid;
    public int seqId;
    public int appId;

    /**
     * There is no catch here, so a buffer shorter than 20 bytes lets BufferUnderflowException
     * escape instead of InvalidProtocolData.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.appId = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.uid = byteBuffer.getLong();
        this.status = byteBuffer.getInt();
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putLong(this.uid);
        byteBuffer.putInt(this.status);
        return byteBuffer;
    }

    public final int size() {
        // 4 (appId) + 4 (seqId) + 8 (uid) + 4 (status) = 20 bytes.
        return 20;
    }

    public final int uri() {
        return 1834781;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seq) {
        this.seqId = seq;
    }
}
