package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * A value with a fixed binary form: size() is the byte count marshall writes, and unmarshall reads
 * the same fields back in the same order.
 */
public interface Marshallable {
    /**
     * ProtoSerializer.marshall allocates exactly this many bytes, so this must match what marshall
     * writes.
     */
    int size();

    ByteBuffer marshall(ByteBuffer out);

    void unmarshall(ByteBuffer in) throws InvalidProtocolData;
}
