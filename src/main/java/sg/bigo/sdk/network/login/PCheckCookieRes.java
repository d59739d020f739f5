/*
 * Decodes a cookie-check reply in this order: uid, result code, device id string, cookie bytes and
 * a 16-bit status, then optional extra bytes. Encoding is not offered, because size and marshall
 * throw with a message. Any underflow in the required fields becomes InvalidProtocolData.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PCheckCookieRes implements Marshallable {
    /**
     * Named status values 0 through 7, held as mutable shorts; unmarshall does not consult them
     * and stores status exactly as read.
     */
    public static short stateFive = 5;
    public static short stateFour = 4;
    public static short stateNone = 0;
    public static short stateOne = 1;
    public static short stateSeven = 7;
    public static short stateSix = 6;
    public static short stateThree = 3;
    public static short stateTwo = 2;
    public static int uri = 516119;
    public byte[] cookie;
    public byte[] extraData;
    public short status;
    public int uid;
    public int resCode;
    public String deviceId;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        throw new UnsupportedOperationException("PCheckCookieRes size unsupport.");
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException("PCheckCookieRes marshall unsupport.");
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.uid = buffer.getInt();
            this.resCode = buffer.getInt();
            this.deviceId = ProtoSerializer.unMarshallString(buffer);
            this.cookie = ProtoSerializer.unmarshallBytes(buffer);
            this.status = buffer.getShort();
            // extraData is read only when bytes remain after status; otherwise it keeps its prior
            // value, which is null on a fresh object.
            if (buffer.remaining() > 0) {
                this.extraData = ProtoSerializer.unmarshallBytes(buffer);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
