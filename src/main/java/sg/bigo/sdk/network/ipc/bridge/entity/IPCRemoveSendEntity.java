/*
 * Remove-send message carrying a mode byte, a uri and a seq after the IPCEntity serial and
 * timestamp, with no packet payload.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IPC remove send package entity
 */
public class IPCRemoveSendEntity extends IPCEntity implements Parcelable {
    /**
     * These are the values for mode, but the field is a plain byte, so the constructor accepts any
     * value.
     */
    public static final byte MODE_NO_SEQ = 0;
    public static final byte MODE_WITH_SEQ = 1;

    public static final Creator<IPCRemoveSendEntity> CREATOR = new RemoveSendEntityCreator();
    public byte mode;
    public int uri;
    public int seq;


    public IPCRemoveSendEntity(byte mode, int uri, int seq) {
        this.mode = mode;
        this.uri = uri;
        this.seq = seq;
    }

    protected IPCRemoveSendEntity(Parcel in) {
        super(in);
        mode = in.readByte();
        uri = in.readInt();
        seq = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order byte, int, int must match the Parcel constructor.
        dest.writeByte(mode);
        dest.writeInt(uri);
        dest.writeInt(seq);
    }
}
