/*
 * Write-only two-byte header: marshall writes version as a short, 300 unless changed, and size
 * reports those 2 bytes.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public final class VersionHeader implements Marshallable {

    public short version = 300;

    @Override
    public final int size() {
        return 2; // version, 2 bytes
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putShort(version);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }
}
