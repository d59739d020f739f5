/*
 * Reply to the SDK config fetch: a sequence id followed by an Integer-to-Integer map. size counts
 * 4 bytes for seqId plus the map's size as computed by ProtoSerializer, matching what marshall
 * writes.
 */
package com.eldatia.share.proto.setting;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class VoiceModeResponse implements Packet {
    public int seqId;
    /**
     * Read by VoiceModeCallback, which copies it into the config map.
     */
    public HashMap<Integer, Integer> userInfos = new HashMap<Integer, Integer>();

    @Override
    public final int size() {
        return 4 + ProtoSerializer.calcMarshallSize(userInfos);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        ProtoSerializer.marshall(out, userInfos, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            // Decoded entries are added to the existing map.
            ProtoSerializer.readMap(in, userInfos, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Logs only the size of the map, not its entries.
        sb.append("PCS_GetAppVoiceModeRes");
        sb.append(" seqId=").append(seqId);
        sb.append(" uinfos.size=").append(userInfos.size());
        return sb.toString();
    }

    @Override
    public final int uri() {
        return 515351;
    }

    @Override
    public final int seq() {
        return seqId;
    }

    @Override
    public final void setSeq(int seq) {
        seqId = seq;
    }
}
