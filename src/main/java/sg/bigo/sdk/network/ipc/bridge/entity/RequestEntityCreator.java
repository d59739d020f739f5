/*
 * Rebuilds IPCRequestEntity objects from a Parcel through the IPCRequestEntity parcel constructor,
 * and allocates IPCRequestEntity arrays of the requested size for unmarshalling.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestEntityCreator implements Parcelable.Creator<IPCRequestEntity>{

    @Override
    public final IPCRequestEntity createFromParcel(Parcel source) {
        return new IPCRequestEntity(source);
    }

    @Override
    public final IPCRequestEntity[] newArray(int size) {
        return new IPCRequestEntity[size];
    }
}
