/*
 * Rebuilds IPCUnRegPushEntity objects from a Parcel through the IPCUnRegPushEntity parcel
 * constructor, and allocates IPCUnRegPushEntity arrays of the requested size for unmarshalling.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UnRegPushEntityCreator implements Parcelable.Creator<IPCUnRegPushEntity>{

    @Override
    public final IPCUnRegPushEntity createFromParcel(Parcel source) {
        return new IPCUnRegPushEntity(source);
    }

    @Override
    public final IPCUnRegPushEntity[] newArray(int size) {
        return new IPCUnRegPushEntity[size];
    }
}
