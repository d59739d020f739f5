/*
 * Turns IPC entities into framed byte buffers for the local socket, and turns parcel bytes back
 * into entities. encode marshals the entity through a Parcel and puts an 8-byte little-endian
 * header in front of it, holding the total frame length and a negative type code chosen by the
 * entity's class. decode loads the bytes into a Parcel and hands it to the given Creator, so the
 * caller must pick the Creator that matches the type code.
 */
package sg.bigo.sdk.network.ipc.bridge.localsocket;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

public final class EntityCodec {
    public static ByteBuffer encode(Parcelable entity) {
        // Default code for a Parcelable that matches none of the checks below; each listed entity
        // class maps to its own code from -1001 to -1006.
        int fakeUri = -1000;
        if (entity instanceof IPCPushEntity) {
            fakeUri = -1001;
        } else if (entity instanceof IPCRegPushEntity) {
            fakeUri = -1002;
        } else if (entity instanceof IPCRemoveSendEntity) {
            fakeUri = -1003;
        } else if (entity instanceof IPCRequestEntity) {
            fakeUri = -1004;
        } else if (entity instanceof IPCResponseEntity) {
            fakeUri = -1005;
        } else if (entity instanceof IPCUnRegPushEntity) {
            fakeUri = -1006;
        }
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        // marshall returns the parcel contents as a byte array, so the parcel can be recycled
        // right after without losing the data.
        byte[] data = parcel.marshall();
        parcel.recycle();
        // Frame: total length including the 8-byte header, fake uri, parcel bytes
        ByteBuffer buf = ByteBuffer.allocate(data.length + 8);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // Example: a 40-byte parcel gives a 48-byte buffer whose first int is 48 and whose second
        // int is the type code.
        buf.putInt(data.length + 8);
        buf.putInt(fakeUri);
        buf.put(data);
        // The buffer comes back with its position at the end of the written bytes; it is not
        // flipped here.
        return buf;
    }

    /**
     * data must hold only the parcel bytes, without the 8-byte header that encode adds, because
     * the Creator starts reading at offset 0.
     */
    public static <T> T decode(byte[] data, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the Creator reads.
        parcel.setDataPosition(0);
        T entity = creator.createFromParcel(parcel);
        parcel.recycle();
        return entity;
    }
}
