/*
 * Reply packet with four ints and a result byte, written and read as appId, uid, seqId, version,
 * opRes; a short buffer during unmarshall is rethrown as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class AppUpdateUserInfoRes implements Packet {
    public int appId;
    public byte opRes;
    public int seqId;
    public int uid;
    public int version;

    public final int size() {
        // Four ints and one byte: 4 × 4 + 1 = 17.
        return 17;
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.version);
        // opRes is a single byte, so only values from -128 to 127 travel.
        byteBuffer.put(this.opRes);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.version = byteBuffer.getInt();
            this.opRes = byteBuffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int uri() {
        return 518429;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }

    /**
     * Fields appear here in a different order than on the wire, with seqId printed before uid.
     */
    public final String toString() {
        return "PCS_AppUpdateUserInfoRes{appId=" + this.appId + ", seqId=" + this.seqId + ", uid=" + this.uid + ", version=" + this.version + ", opRes=" + this.opRes + "}";
    }
}
