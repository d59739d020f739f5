/*
 * Rebuilds IPCRemoveSendEntity objects from a Parcel through the IPCRemoveSendEntity parcel
 * constructor, and allocates IPCRemoveSendEntity arrays of the requested size for unmarshalling.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoveSendEntityCreator implements Parcelable.Creator<IPCRemoveSendEntity>{

    @Override
    public final IPCRemoveSendEntity createFromParcel(Parcel source) {
        return new IPCRemoveSendEntity(source);
    }

    @Override
    public final IPCRemoveSendEntity[] newArray(int size) {
        return new IPCRemoveSendEntity[size];
    }
}
