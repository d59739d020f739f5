/*
 * Marshallable record with no uri or seq, holding a long key, a type byte and name and value
 * strings, written and read in that order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class LongKeyRecord implements Marshallable {
    public long key;
    public String name;
    public byte type;
    public String value;

    /**
     * This is the only constructor and it takes all four fields, so there is no no-argument way to
     * build one before unmarshall.
     */
    public LongKeyRecord(long key, byte type, String name, String value) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public final int size() {
        // 9 is the 8-byte key plus the 1-byte type; name and value add their ProtoSerializer
        // sizes.
        return ((9 + ProtoSerializer.calcMarshallSize(this.name)) + ProtoSerializer.calcMarshallSize(this.value));
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putLong(this.key);
        byteBuffer.put(this.type);
        ProtoSerializer.marshall(byteBuffer, this.name);
        ProtoSerializer.marshall(byteBuffer, this.value);
        return byteBuffer;
    }

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        this.key = byteBuffer.getLong();
        this.type = byteBuffer.get();
        this.name = ProtoSerializer.unMarshallString(byteBuffer);
        this.value = ProtoSerializer.unMarshallString(byteBuffer);
    }
}
