/*
 * Encodes a UDP login message: a 4-byte uid, then the cookie bytes, and the device id and account
 * strings through ProtoSerializer. size sums the same four fields that marshall writes, so the two
 * agree. unmarshall leaves every field unchanged. toString prints the cookie array's reference,
 * not its contents.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UdpLogin implements Marshallable {
    public String account;
    public byte[] cookie;
    public String deviceId;
    public int uid;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return ProtoSerializer.calcBytesSize(this.cookie) + 4 + ProtoSerializer.calcMarshallSize(this.deviceId) + ProtoSerializer.calcMarshallSize(this.account);
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        ProtoSerializer.marshallBytes(buffer, this.cookie);
        ProtoSerializer.marshall(buffer, this.deviceId);
        ProtoSerializer.marshall(buffer, this.account);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
    }

    public final String toString() {
        return "PCS_UdpLogin uid=" + this.uid + ", cookie=" + this.cookie + ", deviceId=" + this.deviceId + ", account=" + this.account;
    }
}
