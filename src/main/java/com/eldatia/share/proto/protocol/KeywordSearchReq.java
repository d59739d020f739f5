/*
 * Encodes and decodes a keyword search request: app id, sequence number, keyword string, paging
 * start and count, and a flags word. size, marshall and unmarshall all use the same field order,
 * so a buffer of size() bytes holds one marshall call, and unmarshall reads the values back in
 * that order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class KeywordSearchReq implements Packet {
    public int appId;
    public int seqId;
    public String keyword;
    public int start;
    public int count;
    public int flags = 0;

    @Override
    public int size() {
        // 16 covers appId, seqId, start and count, four ints in all. The trailing 4 is flags, and
        // the keyword adds whatever the serializer computes for it.
        return 16 + ProtoSerializer.calcMarshallSize(keyword) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        ProtoSerializer.marshall(out, keyword);
        out.putInt(start);
        out.putInt(count);
        out.putInt(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        appId = in.getInt();
        seqId = in.getInt();
        keyword = ProtoSerializer.unMarshallString(in);
        start = in.getInt();
        count = in.getInt();
        flags = in.getInt();
    }

    @Override
    public int uri() {
        return 140829;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }
}
