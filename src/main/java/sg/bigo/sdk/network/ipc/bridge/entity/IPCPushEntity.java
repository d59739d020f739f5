/*
 * Server-to-client push message made of a packet payload from IPCProtocolBaseEntity plus a
 * callbackCode written after the base fields. Both constructors pass true, so the receiver keeps
 * the payload as raw little-endian bytes with its seq rather than parsing it into a Packet.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;

/**
 * IPC push entity, carries a pushed protocol together with its callback code
 */
public class IPCPushEntity extends IPCProtocolBaseEntity implements Parcelable {
    public static final Creator<IPCPushEntity> CREATOR = new PushEntityCreator();
    public int callbackCode;

    public IPCPushEntity(Packet protocol, int callbackCode) {
        super(protocol, true);
        this.callbackCode = callbackCode;
    }

    public IPCPushEntity(ByteBuffer rawData, int seq, String clzName, int callbackCode) {
        super(rawData, seq, clzName, true);
        this.callbackCode = callbackCode;
    }

    protected IPCPushEntity(Parcel in) {
        super(in);
        callbackCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This field must stay last to match the read order in the Parcel constructor.
        dest.writeInt(callbackCode);
    }
}
