/*
 * Outgoing play notification. marshall writes uid, seqId, video id, play time, a type byte, the
 * eventIds collection through ProtoSerializer and a trailing reserved byte, and size must add up
 * the same pieces. Decoding is unsupported.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PlayNotify implements Packet {

    public int uid;
    public int seqId;
    public long videoId;
    public int playTime;
    public byte type;
    public List<Long> eventIds;
    /**
     * Final and zero, so the last byte of every body written by marshall is 0.
     */
    public final byte reserved = 0;

    @Override
    public int uri() {
        return 820253;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public int size() {
        // The fixed part is 4+4+8+4+1+1 = 22 bytes, plus whatever ProtoSerializer reports for
        // eventIds.
        return 4 + 4 + 8 + 4 + 1 + ProtoSerializer.calcMarshallSize(eventIds) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(videoId);
        out.putInt(playTime);
        out.put(type);
        ProtoSerializer.marshall(out, eventIds, Long.class);
        out.put(reserved);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_KKPlayNotify{" +
                "m_uId=" + (uid & 0xffffffffL) +
                ", seqId=" + seqId +
                ", m_uPlayVideoId=" + videoId +
                ", m_uPlayTime=" + playTime +
                ", m_type=" + type +
                ", eventIds=" + eventIds +
                '}';
    }
}
