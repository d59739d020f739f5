package sg.bigo.alive.info;

import android.app.Service;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DaemonServiceInfo implements Parcelable{

    private final List<String> mServiceName;

    /**
     * Stores each class's canonical name in argument order. With no classes the list is empty.
     */
    public <T extends Service> DaemonServiceInfo(@NonNull Class<T>... classes) {
        mServiceName = new ArrayList<>();
        for (Class<T> aClass : classes) {
            mServiceName.add(aClass.getCanonicalName());
        }
    }

    /**
     * Copies the set into a new list, so later changes to the set do not reach this object. The
     * order is the set's iteration order.
     */
    public DaemonServiceInfo(@NonNull Set<String> names) {
        mServiceName = new ArrayList<>(names);
    }

    @NonNull
    public List<String> getServiceName() {
        return mServiceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a string list. The Parcel constructor reads it back with
        // createStringArrayList, so both sides must use the same format.
        dest.writeStringList(mServiceName);
    }

    public static final Creator<DaemonServiceInfo> CREATOR = new DaemonServiceCreator();

    protected DaemonServiceInfo(Parcel in) {
        mServiceName = in.createStringArrayList();
    }

    @Override
    public String toString() {
        return "DaemonServiceInfo{" +
                "mServiceName=" + mServiceName +
                '}';
    }
}
