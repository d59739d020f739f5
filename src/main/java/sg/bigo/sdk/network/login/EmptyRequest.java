/*
 * An empty body for sending only: size is 0 and marshall leaves the buffer as it is, while
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public final class EmptyRequest implements Marshallable {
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
        throw new UnsupportedOperationException();
    }
}
