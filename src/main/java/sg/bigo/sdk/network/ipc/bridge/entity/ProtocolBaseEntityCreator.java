/*
 * Rebuilds IPCProtocolBaseEntity objects from a Parcel through that class's parcel constructor,
 * and allocates typed arrays of the requested size for Parcelable unmarshalling.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ProtocolBaseEntityCreator implements Parcelable.Creator<IPCProtocolBaseEntity>{

    @Override
    public final IPCProtocolBaseEntity createFromParcel(Parcel source) {
        return new IPCProtocolBaseEntity(source);
    }

    @Override
    public final IPCProtocolBaseEntity[] newArray(int size) {
        return new IPCProtocolBaseEntity[size];
    }
}
