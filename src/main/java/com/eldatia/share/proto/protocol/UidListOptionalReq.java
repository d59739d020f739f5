/*
 * Request with an app id, a sequence number, a uid, an int uid list and a trailing version int.
 * marshall always writes the version, and unmarshall reads it only if bytes remain, so packets
 * without it still decode.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UidListOptionalReq implements Packet {

    public int appId;
    public int seqId;

    public int seq() {
        return seqId;
    }

    public void setSeq(int value) {
        this.seqId = value;
    }

    public int uid;
    /**
     * Sent as 2 unless changed, and kept at 2 when an incoming packet omits it.
     */
    public int version = 2;

    public List<Integer> uids = new ArrayList<>();

    @Override
    public int size() {
        // 16 covers appId, seqId, uid and version; the list is sized by the serializer.
        return 16 + ProtoSerializer.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);

        ProtoSerializer.marshall(out, uids, Integer.class);
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();

        ProtoSerializer.unmarshallCollection(in, uids, Integer.class);
        // version is optional at the end of the packet
        if (in.remaining() > 0) {
            version = in.getInt();
        }
    }

    public int uri() {
        return 0xCE61D;
    }
}
