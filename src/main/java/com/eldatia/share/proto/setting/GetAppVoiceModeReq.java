/*
 * Request packet carrying an app id, a sequence id, two integer-keyed maps (one of strings, one of
 * ints) and a version. It is serialized to and from a ByteBuffer in a fixed field order. marshall
 * and unmarshall must keep that order: appId, seqId, strInfo, intInfo, version. size() gives the
 * byte count marshall writes, so a buffer of that size can be prepared first.
 */
package com.eldatia.share.proto.setting;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetAppVoiceModeReq implements Packet {
    /**
     * sequence id
     */
    public int seqId;

    public int appId;
    public HashMap<Integer, String> strInfo = new HashMap();
    public HashMap<Integer, Integer> intInfo = new HashMap();
    public int version;

    public final int size() {
        // The 12 bytes are the three int fields appId, seqId and version at 4 bytes each. The two
        // maps add their ProtoSerializer-encoded sizes.
        return ((12 + ProtoSerializer.calcMarshallSize(this.strInfo)) + ProtoSerializer.calcMarshallSize(this.intInfo));
    }

    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.seqId);
        ProtoSerializer.marshall(buffer, this.strInfo, String.class);
        ProtoSerializer.marshall(buffer, this.intInfo, Integer.class);
        buffer.putInt(this.version);
        return buffer;
    }

    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.appId = buffer.getInt();
            this.seqId = buffer.getInt();
            ProtoSerializer.readMap(buffer, this.strInfo, Integer.class, String.class);
            ProtoSerializer.readMap(buffer, this.intInfo, Integer.class, Integer.class);
            this.version = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("PCS_GetAppVoiceModeReq");
        stringBuilder.append(" appId=").append(this.appId);
        stringBuilder.append(" seqId=").append(this.seqId);
        stringBuilder.append(" version=").append(this.version);
        stringBuilder.append(" strInfo.size=").append(this.strInfo.size());
        stringBuilder.append(" intInfo.size=").append(this.intInfo.size());
        return stringBuilder.toString();
    }

    /**
     * Fixed uri that identifies this packet type, the same for every instance.
     */
    public final int uri() {
        return 515095;
    }

    public final int seq() {
        return this.seqId;
    }

    /**
     * Lets the sender assign the sequence id that seq() and the serialized seqId field then carry.
     */
    public final void setSeq(int seq) {
        this.seqId = seq;
    }
}
