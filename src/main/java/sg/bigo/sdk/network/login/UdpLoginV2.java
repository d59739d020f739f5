/*
 * A UDP login layout in which a flag int comes before the uid, followed by the cookie bytes, the
 * device id and the account. The 8 in size is those two ints, and the variable parts use
 * ProtoSerializer's size helpers, matching what marshall writes. unmarshall reads nothing.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UdpLoginV2 implements Marshallable {
    public String account;
    public byte[] cookie;
    public String deviceId;
    public int flag = 0;
    public int uid = 0;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return ProtoSerializer.calcBytesSize(this.cookie) + 8 + ProtoSerializer.calcMarshallSize(this.deviceId) + ProtoSerializer.calcMarshallSize(this.account);
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        // flag comes first; putting it after uid would move every later field by 4 bytes.
        buffer.putInt(this.flag);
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
        return "PCS_UdpLoginV2 flag=" + this.flag + ", uid=" + this.uid + ", cookie=" + this.cookie + ", deviceId=" + this.deviceId + ", account=" + this.account;
    }
}
