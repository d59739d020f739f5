/*
 * A reply that is only decoded: appId, uid, seqId and a flag byte, then a map from integer keys to
 * AppUserAddInfo records. marshall throws, although size() still reports 13 header bytes plus the
 * map.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.user.AppUserAddInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final  class UserAddInfoMapRes  implements Packet {
    public int seqId;
    public byte flag;
    public Map<Integer, AppUserAddInfo> userAddInfoMap = new HashMap();
    public int appId;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 769053;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        return ProtoSerializer.calcMarshallSize(this.userAddInfoMap) + 13;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException("marshall");
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.appId = byteBuffer.getInt();
        this.uid = byteBuffer.getInt();
        this.seqId = byteBuffer.getInt();
        this.flag = byteBuffer.get();
        // Entries are added to the existing map. Unlike the other readers here, an underflow is
        // not wrapped, so a BufferUnderflowException reaches the caller.
        ProtoSerializer.readMap(byteBuffer, this.userAddInfoMap, Integer.class, AppUserAddInfo.class);
    }

    /**
     * Joins key-value pairs with no separator between entries, so keys 5 and 7 with values A and B
     * print as 5-A7-B. Entries appear in the HashMap's key-set iteration order.
     */
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer num : this.userAddInfoMap.keySet()) {
            int intValue = num.intValue();
            stringBuilder.append(intValue).append("-").append(this.userAddInfoMap.get(Integer.valueOf(intValue)).addAtrrVal.toString());
        }
        return stringBuilder.toString();
    }
}
