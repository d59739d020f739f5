/*
 * Used as IPCResponseEntity.CREATOR; it rebuilds responses from a Parcel through the protected
 * parcel constructor and allocates response arrays of a given size.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ResponseEntityCreator implements Parcelable.Creator<IPCResponseEntity>{

    @Override
    public final IPCResponseEntity createFromParcel(Parcel source) {
        return new IPCResponseEntity(source);
    }

    @Override
    public final IPCResponseEntity[] newArray(int size) {
        return new IPCResponseEntity[size];
    }
}
