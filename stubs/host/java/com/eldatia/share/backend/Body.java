/*
 * Stand-in for the app's backend (not part of the app): a reply body under construction, written
 * in the protocol's little-endian encodings through the project's own ProtoSerializer (for
 * handlers whose reply class of sg.bigo.sdk.network only reads).
 */
package com.eldatia.share.backend;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.Map;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class Body implements Marshallable {
    private final ByteBuffer buf = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);

    public Body i8(int v) {
        this.buf.put((byte) v);
        return this;
    }

    public Body i16(int v) {
        this.buf.putShort((short) v);
        return this;
    }

    public Body i32(int v) {
        this.buf.putInt(v);
        return this;
    }

    public Body i64(long v) {
        this.buf.putLong(v);
        return this;
    }

    public Body str(String v) {
        ProtoSerializer.marshall(this.buf, v);
        return this;
    }

    public Body bytes(byte[] v) {
        ProtoSerializer.marshallBytes(this.buf, v);
        return this;
    }

    public Body list(Collection<?> v, Class<?> type) {
        ProtoSerializer.marshall(this.buf, v, type);
        return this;
    }

    public Body map(Map<?, ?> v, Class<?> valueType) {
        ProtoSerializer.marshall(this.buf, v, valueType);
        return this;
    }

    public Body raw(ByteBuffer v) {
        this.buf.put(v);
        return this;
    }

    public Body obj(Marshallable v) {
        v.marshall(this.buf);
        return this;
    }

    @Override
    public int size() {
        return this.buf.position();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(this.buf.array(), 0, this.buf.position());
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
