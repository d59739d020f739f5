/*
 * Carries a reply across the IPC bridge: the packet or raw buffer held by the base entity, plus a
 * one-byte result kind and an int callback code. Both public constructors pass true to the base
 * constructor. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order: base fields first, then resType, then callbackCode.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;

public class IPCResponseEntity extends IPCProtocolBaseEntity implements Parcelable {
    /**
     * Named values for resType; the constructors accept any byte without checking it against these
     * four.
     */
    public static final byte TYPE_TIMEOUT = 0;
    public static final byte TYPE_RESPONSE = 1;
    public static final byte TYPE_REMOVE = 2;
    public static final byte TYPE_REMOVE_RESET = 3;
    public static final Creator<IPCResponseEntity> CREATOR = new ResponseEntityCreator();

    public byte resType;
    public int callbackCode;

    public IPCResponseEntity(Packet pk, byte resType, int callbackCode) {
        super(pk, true);
        this.resType = resType;
        this.callbackCode = callbackCode;
    }

    public IPCResponseEntity(ByteBuffer data, int uri, String serviceName, byte resType, int callbackCode) {
        super(data, uri, serviceName, true);
        this.resType = resType;
        this.callbackCode = callbackCode;
    }

    /**
     * Reads the base fields through super first, then the byte and the int, mirroring
     * writeToParcel; changing one order without the other shifts every later read.
     */
    protected IPCResponseEntity(Parcel in) {
        super(in);
        resType = in.readByte();
        callbackCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(resType);
        dest.writeInt(callbackCode);
    }
}
