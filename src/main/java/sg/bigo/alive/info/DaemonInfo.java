package sg.bigo.alive.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Parcelable settings passed to DaemonService in the "daemon_info" extra. It holds the job flag
 * and the names of the services to bind.
 */
public final class DaemonInfo implements Parcelable{

    /**
     * Defaults to true, so a DaemonInfo built from a DaemonServiceInfo alone has the job enabled.
     */
    private boolean isJobAlive = true;
    private DaemonServiceInfo mServiceInfo;

    /**
     * Reads must follow the order of writeToParcel: the job flag byte first, then the service
     * info.
     */
    protected DaemonInfo(Parcel in) {
        isJobAlive = in.readByte() != 0;
        mServiceInfo = in.readParcelable(DaemonServiceInfo.class.getClassLoader());
    }

    public DaemonInfo(@NonNull DaemonServiceInfo info) {
        mServiceInfo = info;
    }

    public static final Creator<DaemonInfo> CREATOR = new DaemonInfoCreator();

    /**
     * 当前后台是否保活，默认开启
     */
    public boolean isJobAlive() {
        return isJobAlive;
    }

    /**
     * 设置JobService在保活时候是否开启
     */
    public void setJobAlive(boolean isJobAlive) {
        this.isJobAlive = isJobAlive;
    }

    /**
     * Returns the service info's own list, so changes made through it show up in this object.
     */
    public List<String> getServiceInfo() {
        return mServiceInfo.getServiceName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any nonzero byte reads back as true. Keep this write order in step with the Parcel
        // constructor.
        dest.writeByte((byte) (isJobAlive ? 1 : 0));
        dest.writeParcelable(mServiceInfo, flags);
    }

    @Override
    public String toString() {
        return "DaemonInfo{" +
                ", isJobAlive=" + isJobAlive +
                ", mServiceInfo=" + mServiceInfo +
                '}';
    }
}
