/*
 * Rebuilds IPCRegPushEntity objects from a Parcel through the IPCRegPushEntity parcel constructor,
 * and allocates IPCRegPushEntity arrays of the requested size for unmarshalling.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RegPushEntityCreator implements Parcelable.Creator<IPCRegPushEntity>{

    @Override
    public final IPCRegPushEntity createFromParcel(Parcel source) {
        return new IPCRegPushEntity(source);
    }

    @Override
    public final IPCRegPushEntity[] newArray(int size) {
        return new IPCRegPushEntity[size];
    }
}
