/*
 * Client-to-server request carrying a packet plus send options such as timeout, resend count and
 * flags, and the class name expected in response. Identity is a per-process counter value held in
 * mHashCode, which hashCode and equals use instead of field contents and which doubles as the
 * default callbackCode. Options are parceled after the base payload, with booleans as single bytes
 * 1 or 0.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.Packet;

/**
 * IPC request entity
 */
public class IPCRequestEntity extends IPCProtocolBaseEntity implements Parcelable {
    /**
     * The counter is seeded from milliseconds since boot cast to int, so values differ between
     * process starts, and each constructor call adds 1.
     */
    private static AtomicInteger sHashCodeGenerator = new AtomicInteger((int) SystemClock.elapsedRealtime());
    public static final Creator<IPCRequestEntity> CREATOR = new RequestEntityCreator();
    public int opt;
    public int timeout;
    public int resendCount;
    public boolean multiRes;
    public boolean quickResend;
    public boolean compress;
    public boolean preSend;
    public String resClzName;
    public int callbackCode;
    private int mHashCode;

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof IPCRequestEntity
                ? mHashCode == ((IPCRequestEntity) obj).mHashCode
                : super.equals(obj);
    }

    public IPCRequestEntity(Packet protocol, int opt, int timeout, int resendCount, boolean multiRes, boolean quickResend, String resClzName, boolean compress, boolean preSend) {
        super(protocol, true);
        this.mHashCode = sHashCodeGenerator.addAndGet(1);
        this.opt = opt;
        this.timeout = timeout;
        this.resendCount = resendCount;
        this.multiRes = multiRes;
        this.quickResend = quickResend;
        this.resClzName = resClzName;
        // callbackCode is still 0 here, so getCallbackCode falls back to mHashCode; with the
        // counter at 5000, both become 5001. This relies on mHashCode being assigned above.
        this.callbackCode = getCallbackCode();
        this.compress = compress;
        this.preSend = preSend;
    }

    /**
     * Get callback code, falling back to the hash code when unset
     */
    public int getCallbackCode() {
        return this.callbackCode != 0 ? this.callbackCode : this.hashCode();
    }

    protected IPCRequestEntity(Parcel in) {
        // mHashCode is not parceled, so an entity built here keeps 0 for hashCode and equality,
        // while callbackCode carries the sender's value.
        super(in);
        this.opt = in.readInt();
        this.timeout = in.readInt();
        this.resendCount = in.readInt();
        this.multiRes = in.readByte() == 1;
        this.quickResend = in.readByte() == 1;
        this.resClzName = in.readString();
        this.callbackCode = in.readInt();
        this.compress = in.readByte() == 1;
        this.preSend = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.opt);
        dest.writeInt(this.timeout);
        dest.writeInt(this.resendCount);
        dest.writeByte((byte) (multiRes ? 1 : 0));
        dest.writeByte((byte) (quickResend ? 1 : 0));
        dest.writeString(this.resClzName);
        dest.writeInt(this.callbackCode);
        dest.writeByte((byte) (compress ? 1 : 0));
        dest.writeByte((byte) (preSend ? 1 : 0));
    }
}
