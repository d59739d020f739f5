/*
 * Base parcelable for every entity passed over the bridge, carrying a serial number and a
 * timestamp that subclasses write first and read first by calling super. Numbers come from one
 * process-wide counter when initSerialBeforeSend runs; until then both fields stay 0.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * IPC Entity, handles serialization/deserialization
 */
public class IPCEntity implements Parcelable {
    private static final AtomicInteger sSerialGenerator = new AtomicInteger(0);
    public static final Creator<IPCEntity> CREATOR = new EntityCreator();
    public int serialNum;
    public long timeStamp;

    public static void resetSerial() {
        sSerialGenerator.set(0);
    }

    protected IPCEntity() {
    }

    protected IPCEntity(Parcel in) {
        serialNum = in.readInt();
        timeStamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serialNum);
        dest.writeLong(timeStamp);
    }

    /**
     * Init serial/timestamp before send
     */
    public void initSerialBeforeSend() {
        // Because incrementAndGet is used, the first serial after startup or resetSerial is 1;
        // timeStamp is in milliseconds since boot.
        this.serialNum = sSerialGenerator.incrementAndGet();
        this.timeStamp = SystemClock.elapsedRealtime();
    }
}
