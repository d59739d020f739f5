package sg.bigo.alive.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds DaemonServiceInfo through its Parcel constructor, which reads the string list.
 */
final class DaemonServiceCreator implements Parcelable.Creator<DaemonServiceInfo> {
    @Override
    public DaemonServiceInfo createFromParcel(Parcel in) {
        return new DaemonServiceInfo(in);
    }

    @Override
    public DaemonServiceInfo[] newArray(int size) {
        return new DaemonServiceInfo[size];
    }
}
