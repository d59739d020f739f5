package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IPC unreg push entity: asks the server to drop the push callback registered under callbackCode.
 */
public class IPCUnRegPushEntity extends IPCEntity implements Parcelable {
    /**
     * Parcelable needs a public static field named exactly CREATOR to rebuild instances.
     */
    public static final Creator<IPCUnRegPushEntity> CREATOR = new UnRegPushEntityCreator();
    public int callbackCode;

    public IPCUnRegPushEntity(int callbackCode) {
        this.callbackCode = callbackCode;
    }

    /**
     * Read order is base fields, then callbackCode, matching writeToParcel.
     */
    protected IPCUnRegPushEntity(Parcel in) {
        super(in);
        callbackCode = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; this order must match the Parcel constructor.
        dest.writeInt(callbackCode);
    }
}
