/*
 * Encodes a UDP login request whose secret, cookie and device id are all raw byte arrays; the
 * constructor stores the given arrays as they are, without copying. The wire order is uid, cookie,
 * secret, device id, which differs from the constructor's argument order. size sums the same
 * fields that marshall writes, and unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UdpLoginRequest implements Marshallable {
    public byte[] cookie;
    public byte[] deviceId;
    public byte[] secret;
    public int uid;

    public UdpLoginRequest(int uid, byte[] secret, byte[] cookie, byte[] deviceId) {
        this.uid = uid;
        this.secret = secret;
        this.cookie = cookie;
        this.deviceId = deviceId;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return ProtoSerializer.calcBytesSize(this.cookie) + 4 + ProtoSerializer.calcBytesSize(this.secret) + ProtoSerializer.calcBytesSize(this.deviceId);
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        ProtoSerializer.marshallBytes(buffer, this.cookie);
        ProtoSerializer.marshallBytes(buffer, this.secret);
        ProtoSerializer.marshallBytes(buffer, this.deviceId);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
