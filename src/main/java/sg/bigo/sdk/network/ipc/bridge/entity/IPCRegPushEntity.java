/*
 * Push registration message with no packet payload: a response class name and a callback code
 * follow the serial and timestamp from IPCEntity and are read back in the same order.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IPC reg push entity
 */
public class IPCRegPushEntity extends IPCEntity implements Parcelable {
    public static final Creator<IPCRegPushEntity> CREATOR = new RegPushEntityCreator();
    public String resClzName;
    public int callbackCode;

    public IPCRegPushEntity(String resClzName, int callbackCode) {
        this.resClzName = resClzName;
        this.callbackCode = callbackCode;
    }

    protected IPCRegPushEntity(Parcel in) {
        super(in);
        // resClzName may be null, since writeString and readString carry null through.
        resClzName = in.readString();
        callbackCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(resClzName);
        dest.writeInt(callbackCode);
    }
}
