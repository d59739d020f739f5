/*
 * Packet holding an appId, uid and seqId, followed by three strings: url, content and extra.
 * marshall always writes all three strings, while unmarshall reads extra only when bytes remain
 * after content.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UrlContentPacket implements Packet {
    public int appId;
    public int uid;
    public int seqId;
    public String url;
    public String content;
    public String extra;

    @Override
    public final int uri() {
        return 624157;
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
        // 12 covers appId, uid and seqId at 4 bytes each; each string adds its own marshalled
        // size.
        return (((ProtoSerializer.calcMarshallSize(this.url) + 12) + ProtoSerializer.calcMarshallSize(this.content)) + ProtoSerializer.calcMarshallSize(this.extra));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        ProtoSerializer.marshall(bb, this.url);
        ProtoSerializer.marshall(bb, this.content);
        ProtoSerializer.marshall(bb, this.extra);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.appId = bb.getInt();
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.url = ProtoSerializer.unMarshallString(bb);
            this.content = ProtoSerializer.unMarshallString(bb);
            // the extra string is an optional trailing field
            if (bb.remaining() > 0) {
                // A packet that ends right after content leaves extra as it was, which is null on
                // a fresh instance.
                this.extra = ProtoSerializer.unMarshallString(bb);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // uid is printed as unsigned, so -1 shows as 4294967295.
        return "uid:" + (((long) this.uid) & 4294967295L) + " url:" + this.url + " content:" + this.content;
    }
}
