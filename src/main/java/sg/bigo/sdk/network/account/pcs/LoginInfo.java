/*
 * Holds a login record that is written to and read from a ByteBuffer in one fixed field order, and
 * is also decoded as a nested part of PCheckPINCodeRes. size(), marshall() and unmarshall() must
 * list the same fields in the same order: uid, cookie, timestamp, appId, loginStatus, linkds,
 * lastDevice, loginFlag, passwd. A caller sizes a buffer with size() before calling marshall(). On
 * decode, a body that is too short surfaces as InvalidProtocolData.
 */
package sg.bigo.sdk.network.account.pcs;

import sg.bigo.svcapi.proto.ProtoSerializer;
import static sg.bigo.svcapi.proto.ProtoSerializer.calcBytesSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.calcMarshallSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.marshallBytes;
import static sg.bigo.svcapi.proto.ProtoSerializer.unMarshallString;
import static sg.bigo.svcapi.proto.ProtoSerializer.unmarshallBytes;
import static sg.bigo.svcapi.proto.ProtoSerializer.unmarshallCollection;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.sdk.network.address.RouterAddress;

public final class LoginInfo implements Marshallable {

    public int uid;
    public int appId;
    public int timestamp;
    public byte[] cookie;
    public ArrayList<RouterAddress> linkds;
    public int loginStatus;
    public String lastDevice;
    public int loginFlag;
    public String passwd;

    public LoginInfo() {
        // linkds is created here because unmarshall fills this existing list through
        // unmarshallCollection rather than assigning a new one.
        linkds = new ArrayList<RouterAddress>();
    }

    @Override
    public String toString() {
        // uid is printed as unsigned by widening it with the 0xffffffffL mask, so a uid of -1
        // shows as 4294967295.
        return "[uid:" + (uid & 0xffffffffL) + ",appId:" + appId + ",last_dev:" + lastDevice + "cookie:" + Arrays
                .toString(cookie) + ",passwd:" + passwd + "]";
    }

    @Override
    public int size() {
        // The five 4-byte ints (uid, timestamp, appId, loginStatus, loginFlag) give 20 fixed
        // bytes; the rest depends on the cookie, the address list and the two strings.
        return 4 + calcBytesSize(cookie) + 4 + 4 + 4 + calcMarshallSize(linkds) + calcMarshallSize(lastDevice) + 4 + calcMarshallSize(passwd);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        marshallBytes(out, cookie);
        out.putInt(timestamp);
        out.putInt(appId);
        out.putInt(loginStatus);
        ProtoSerializer.marshall(out, linkds, RouterAddress.class);
        ProtoSerializer.marshall(out, lastDevice);
        out.putInt(loginFlag);
        ProtoSerializer.marshall(out, passwd);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Every field is mandatory here, and running out of bytes partway through throws
            // BufferUnderflowException, which is rethrown as InvalidProtocolData.
            uid = in.getInt();
            cookie = unmarshallBytes(in);
            timestamp = in.getInt();
            appId = in.getInt();
            loginStatus = in.getInt();
            unmarshallCollection(in, linkds, RouterAddress.class);
            lastDevice = unMarshallString(in);
            loginFlag = in.getInt();
            passwd = unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
