package sg.bigo.alive.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DaemonInfo through its Parcel constructor, which reads the flag first and then the
 * service info.
 */
final class DaemonInfoCreator implements Parcelable.Creator<DaemonInfo> {
    @Override
    public DaemonInfo createFromParcel(Parcel in) {
        return new DaemonInfo(in);
    }

    @Override
    public DaemonInfo[] newArray(int size) {
        return new DaemonInfo[size];
    }
}
