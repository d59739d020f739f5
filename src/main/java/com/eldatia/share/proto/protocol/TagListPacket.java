/*
 * Carries two string lists, tags and names. A header of uid, seqId, timestamp, category and a flag
 * byte comes before them, and a 4-byte version comes after. marshall and unmarshall use the same
 * order. The flag is private and has no accessor, so it only carries a decoded value through to a
 * later marshall of the same instance.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class TagListPacket implements Packet {
    public int uid;
    public int seqId;
    public long timestamp;
    public byte category;
    private byte flag;
    public List<String> tagList = new ArrayList<>();
    public List<String> nameList = new ArrayList<>();
    public int version;

    @Override
    public final int uri() {
        return 822557;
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
        // 14 and 8 together cover the 22 fixed bytes: uid 4, seqId 4, timestamp 8, category 1,
        // flag 1 and version 4.
        return (((ProtoSerializer.calcMarshallSize(this.tagList) + 14) + 8) + ProtoSerializer.calcMarshallSize(this.nameList));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putLong(this.timestamp);
        bb.put(this.category);
        bb.put(this.flag);
        ProtoSerializer.marshall(bb, this.tagList, String.class);
        ProtoSerializer.marshall(bb, this.nameList, String.class);
        bb.putInt(this.version);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.timestamp = bb.getLong();
            this.category = bb.get();
            this.flag = bb.get();
            // Both lists are filled in place, after any entries already present, so decode into a
            // fresh instance to get only this packet's entries.
            ProtoSerializer.unmarshallCollection(bb, this.tagList, String.class);
            ProtoSerializer.unmarshallCollection(bb, this.nameList, String.class);
            this.version = bb.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
