/*
 * Encodes a header made of a 16-bit flags word and a uid, then a type byte and a nested payload,
 * both written only when type is nonzero. size and marshall take the same branches, so their byte
 * counts agree. unmarshall reads flags, then uid and type only if bytes remain, and never reads a
 * payload.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public final class ExtendedHeader implements Marshallable {
    private short flags = 0;
    public Marshallable payload;
    public byte type;
    public int uid = 0;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        // 6 is flags (2) plus uid (4), and a nonzero type adds 1 byte. For example, type 3 with a
        // 4-byte payload gives 4 + 7 = 11.
        int i = 6;
        if (this.type != 0) {
            i = 7;
            if (this.payload != null) {
                i = this.payload.size() + 7;
            }
        }
        return i;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putShort(this.flags);
        buffer.putInt(this.uid);
        if (this.type != 0) {
            buffer.put(this.type);
            if (this.payload != null) {
                this.payload.marshall(buffer);
            }
        }
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
        this.flags = buffer.getShort();
        // The check only asks whether any byte remains, so 1 to 3 leftover bytes make getInt throw
        // BufferUnderflowException.
        if (buffer.remaining() > 0) {
            this.uid = buffer.getInt();
        }
        if (buffer.remaining() > 0) {
            this.type = buffer.get();
        }
    }

    /**
     * Bit 0 of the flags marks the screen as off, so true clears it and false sets it.
     */
    public final void setScreenOn(boolean screenOn) {
        if (screenOn) {
            this.flags = (short) (this.flags & -2);
        } else {
            this.flags = (short) (this.flags | 1);
        }
    }

    /**
     * Reads the same bit 0 that setScreenOn writes.
     */
    public final boolean isScreenOff() {
        return (this.flags & 1) == 1;
    }
}
