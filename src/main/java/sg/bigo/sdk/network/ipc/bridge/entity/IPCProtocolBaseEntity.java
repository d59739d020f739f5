/*
 * Carries one protocol packet across the bridge, either as a Packet object or as its marshalled
 * bytes, and converts between the two during parceling. Two type bytes travel with it. mOutType is
 * fixed at construction and tells the receiver which form to rebuild, while the current type is
 * chosen at write time from whichever field is set. With out type IPROTOCOL the receiver parses
 * the bytes into a Packet of the named class; with RAW it keeps a little-endian buffer plus seq,
 * which raw2iProtocol can parse later through a ProtocolCallback.
 */
package sg.bigo.sdk.network.ipc.bridge.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.util.ProtoErrorReporter;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.ProtocolCallback;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * IPC protocol entity, enable serialization/deserialization
 */

public class IPCProtocolBaseEntity extends IPCEntity implements Parcelable {
    public static final byte DATA_TYPE_UNSPECIFIED = 0;
    public static final byte DATA_TYPE_NULL = 1;
    public static final byte DATA_TYPE_IPROTOCOL = 2;
    public static final byte DATA_TYPE_RAW = 3;
    private static final String TAG = "IPCProtocolBaseEntity";
    public static final Creator<IPCProtocolBaseEntity> CREATOR = new ProtocolBaseEntityCreator();
    /**
     * Each constructor sets at most one of mProtocol and mRawData; after a parse both can be set,
     * and writeToParcel then sends the Packet.
     */
    private Packet mProtocol;
    private ByteBuffer mRawData;
    private int mSeq;
    private byte mOutType = DATA_TYPE_UNSPECIFIED;
    private String mClzName;

    /**
     * Constructor
     *
     * @param protocol protocol to carry
     * @param isServerData true to keep the payload as raw data on the receiving side
     */
    public IPCProtocolBaseEntity(Packet protocol, boolean isServerData) {
        this.mProtocol = protocol;
        this.mRawData = null;
        this.mSeq = 0;
        // A null payload gives DATA_TYPE_NULL whatever isServerData is; otherwise true selects RAW
        // and false selects IPROTOCOL.
        this.mOutType = mProtocol == null ? DATA_TYPE_NULL : (isServerData ? DATA_TYPE_RAW : DATA_TYPE_IPROTOCOL);
    }

    /**
     * Constructor
     *
     * @param rawData marshalled protocol data
     * @param isServerData true to keep the payload as raw data on the receiving side
     */
    public IPCProtocolBaseEntity(ByteBuffer rawData, int seq, String clzName, boolean isServerData) {
        this.mRawData = rawData;
        this.mSeq = seq;
        this.mClzName = clzName;
        this.mProtocol = null;
        this.mOutType = mRawData == null ? DATA_TYPE_NULL : (isServerData ? DATA_TYPE_RAW : DATA_TYPE_IPROTOCOL);
    }

    protected IPCProtocolBaseEntity(Parcel in) {
        super(in);
        byte outType = in.readByte();
        mOutType = outType;
        // Fields are read in exactly the order writeToParcel writes them: serial and timestamp,
        // out type, current type, then class name, length, bytes and seq.
        int curType = in.readByte();
        switch (curType) {
            case DATA_TYPE_NULL:
                break;
            case DATA_TYPE_IPROTOCOL: // intentionally falls through
            case DATA_TYPE_RAW:
                mClzName = in.readString();
                int length = in.readInt();
                // The length is checked against the bytes left in the parcel before allocating, so
                // a negative or oversized value fails without allocating.
                if (length < 0 || length > in.dataAvail()) {
                    throw new IllegalArgumentException("bad array length: " + length);
                }
                byte[] data = new byte[length];
                in.readByteArray(data);
                int seq = in.readInt();
                // The bytes are consumed even when the out type is neither IPROTOCOL nor RAW, so
                // subclass fields read after this constructor start at the right position.
                if (outType == DATA_TYPE_IPROTOCOL) {
                    // With IPROTOCOL the parcel's seq is discarded and mSeq stays 0, while the
                    // bytes are parsed into mProtocol using mClzName.
                    mRawData = ByteBuffer.wrap(data);
                    mRawData.order(ByteOrder.LITTLE_ENDIAN);
                    raw2iProtocol();
                } else if (outType == DATA_TYPE_RAW) {
                    mRawData = ByteBuffer.wrap(data);
                    mRawData.order(ByteOrder.LITTLE_ENDIAN);
                    mSeq = seq;
                } else {
                    LogDelegate.error(TAG, "unexpected outType! curType: " + curType
                            + ", outType: " + outType);
                }
                break;
            default:
                LogDelegate.error(TAG, "unexpected curType! curType: " + curType
                        + ", outType: " + outType);
                break;
        }
    }

    public Packet getIProtocol() {
        return mProtocol;
    }

    public ByteBuffer getRawData() {
        return mRawData;
    }

    public int getSeq() {
        return mSeq;
    }

    /**
     * Try to parse raw data into iProtocol
     */
    public void raw2iProtocol(ProtocolCallback protocolCallback) {
        // Does nothing when there is no callback or no bytes, or when a Packet already exists, so
        // repeated calls parse only once.
        if (protocolCallback == null || mRawData == null || mProtocol != null) {
            return;
        }
        mProtocol = protocolCallback.getNewInstance();
        // Unmarshalling starts at byte offset 10 of the buffer, skipping the bytes before it;
        // raw2iProtocol() below uses the same offset.
        mRawData.position(10);
        try {
            mProtocol.unmarshall(mRawData);
        } catch (InvalidProtocolData e) {
            LogDelegate.errorWithThrowable(TAG, "unmarshall failed", e);
            ProtoErrorReporter.report(mProtocol.uri(), 2, TAG);
            // A parse error is logged and reported under the packet's uri. It is rethrown as a
            // RuntimeException unless enableVisitor is set, in which case mProtocol keeps the
            // partly filled instance.
            if (!AppConfig.getInstance().enableVisitor) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Convert raw data into protocol
     */
    public void raw2iProtocol() {
        if (mRawData == null || mClzName == null || mProtocol != null) {
            return;
        }
        Class<? extends Packet> clz = null;
        try {
            // Passing false loads the class without running its static initializers; the class
            // must be a Packet subclass with an accessible no-argument constructor for newInstance
            // to work.
            Class<?> loaded = Class.forName(mClzName, false, IPCProtocolBaseEntity.class.getClassLoader());
            if (Packet.class.isAssignableFrom(loaded)) {
                clz = loaded.asSubclass(Packet.class);
            } else {
                LogDelegate.error(TAG, "unmarshall failed as class is not a packet: " + mClzName);
            }
        } catch (ClassNotFoundException e) {
            LogDelegate.errorWithThrowable(TAG, "unmarshall failed as class not found", e);
        }
        // Lookup and instantiation failures only log and leave mProtocol null, so getIProtocol
        // returns null.
        if (clz != null) {
            try {
                mProtocol = clz.newInstance();
                mRawData.position(10);
                mProtocol.unmarshall(mRawData);
            } catch (InstantiationException e) {
                LogDelegate.errorWithThrowable(TAG, "new instance failed", e);
            } catch (IllegalAccessException e) {
                LogDelegate.errorWithThrowable(TAG, "new instance failed", e);
            } catch (InvalidProtocolData e) {
                LogDelegate.errorWithThrowable(TAG, "unmarshall failed", e);
                ProtoErrorReporter.report(mProtocol.uri(), 2, TAG);
                if (!AppConfig.getInstance().enableVisitor) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(mOutType); //copy the out type
        //-----order matters-----//
        int curType;
        // A Packet takes precedence over raw bytes, so an entity holding both sends freshly
        // marshalled bytes from the Packet.
        if (mProtocol != null) {
            curType = DATA_TYPE_IPROTOCOL;
        } else if (mRawData != null) {
            curType = DATA_TYPE_RAW;
        } else {
            curType = DATA_TYPE_NULL;
        }
        dest.writeByte((byte) curType);
        switch (curType) {
            case DATA_TYPE_IPROTOCOL:
                dest.writeString(mProtocol.getClass().getCanonicalName());
                ByteBuffer buffer = ProtoSerializer.marshall(mProtocol.uri(), mProtocol);
                // The length is the buffer's capacity and the array is written whole, followed by
                // the Packet's own seq; for RAW the stored mSeq is written instead.
                dest.writeInt(buffer.capacity());
                dest.writeByteArray(buffer.array());
                dest.writeInt(mProtocol.seq());
                break;
            case DATA_TYPE_RAW:
                dest.writeString(mClzName);
                dest.writeInt(mRawData.capacity());
                dest.writeByteArray(mRawData.array());
                dest.writeInt(mSeq);
                break;
            default:
                break;
        }
    }
}
