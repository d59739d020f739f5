/*
 * Rebuilds IPCPushEntity objects from a Parcel by calling the IPCPushEntity parcel constructor,
 * and allocates IPCPushEntity arrays of the requested size.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PushEntityCreator implements Parcelable.Creator<IPCPushEntity> {

    @Override
    public final IPCPushEntity createFromParcel(Parcel source) {
        return new IPCPushEntity(source);
    }

    @Override
    public final IPCPushEntity[] newArray(int size) {
        return new IPCPushEntity[size];
    }
}
