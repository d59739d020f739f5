/*
 * Rebuilds IPCEntity objects from a Parcel by passing the parcel to the IPCEntity parcel
 * constructor, and allocates typed IPCEntity arrays of a requested size.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityCreator implements Parcelable.Creator<IPCEntity> {

    @Override
    public final IPCEntity createFromParcel(Parcel source) {
        return new IPCEntity(source);
    }

    @Override
    public final IPCEntity[] newArray(int size) {
        return new IPCEntity[size];
    }
}
