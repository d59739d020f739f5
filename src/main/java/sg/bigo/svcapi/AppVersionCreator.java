/*
 * Parcelable creator that rebuilds AppVersion objects from a Parcel and allocates typed AppVersion
 * arrays when Android unmarshals them.
 */
package sg.bigo.svcapi;

import android.os.Parcel;
import android.os.Parcelable;

final class AppVersionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AppVersion(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppVersion[size];
    }
}
