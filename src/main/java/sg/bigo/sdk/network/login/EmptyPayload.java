/*
 * A body with no fields: it reports size 0, writes nothing, returns the same buffer and consumes
 * no bytes when read.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public final class EmptyPayload implements Marshallable {
    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return 0;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
    }
}
