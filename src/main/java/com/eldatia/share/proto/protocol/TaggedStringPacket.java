/*
 * Packet with four ints (uid, platform, seqId and resCode) and a timestamp, followed by two
 * strings, tag and url. marshall and unmarshall use the same order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class TaggedStringPacket implements Packet {
    public int uid;
    public int platform;
    public int seqId;
    public int resCode;
    public long timestamp;
    public String tag;
    public String url;

    @Override
    public final int uri() {
        return 623901;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int size() {
        // 16 covers the four ints and 8 covers the timestamp; each string adds its own marshalled
        // size.
        return ((ProtoSerializer.calcMarshallSize(this.tag) + 16) + 8) + ProtoSerializer.calcMarshallSize(this.url);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.platform);
        bb.putInt(this.seqId);
        bb.putInt(this.resCode);
        bb.putLong(this.timestamp);
        ProtoSerializer.marshall(bb, this.tag);
        ProtoSerializer.marshall(bb, this.url);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.platform = bb.getInt();
            // Here seqId is the third field, after platform, not the second as in many of this
            // package's packets.
            this.seqId = bb.getInt();
            this.resCode = bb.getInt();
            this.timestamp = bb.getLong();
            this.tag = ProtoSerializer.unMarshallString(bb);
            this.url = ProtoSerializer.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
