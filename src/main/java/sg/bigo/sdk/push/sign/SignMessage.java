package sg.bigo.sdk.push.sign;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class SignMessage implements Marshallable {
    public int code;
    private byte[] payload;
    public BaseMessage body;
    public long msgId;

    /**
     * Message bodies are only ever decoded here: size is always 0 and marshall returns the buffer
     * untouched, so a body cannot be sent.
     */
    public abstract static class BaseMessage implements Marshallable {
        @Override
        public final int size() {
            return 0;
        }

        @Override
        public final ByteBuffer marshall(ByteBuffer out) {
            return out;
        }
    }

    @Override
    public final int size() {
        // A sign message is receive-only, so size and marshall always throw.
        throw new UnsupportedOperationException("SignMessage unsupport size.");
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException("SignMessage unsupport marshall.");
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The header is a 4-byte code followed by an 8-byte msgId, read in the buffer's
        // current byte order; a buffer shorter than 12 bytes surfaces as InvalidProtocolData.
        try {
            this.code = in.getInt();
            this.msgId = in.getLong();
            // Everything after the header is kept as raw bytes for parseBody; with nothing left,
            // payload stays null and parseBody returns false.
            if (in.remaining() > 0) {
                this.payload = ProtoSerializer.readRemaining(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    // Decodes the stored payload as the given message type; false if there is none or it fails.
    public final <T extends BaseMessage> boolean parseBody(Class<T> type) {
        if (payload == null || type == null) {
            return false;
        }
        try {
            // The type must have an accessible no-argument constructor, or the call ends in the
            // catch and returns false.
            BaseMessage body = type.newInstance();
            ByteBuffer in = ByteBuffer.wrap(payload);
            // The body is always read little-endian, whatever order the outer buffer used.
            in.order(ByteOrder.LITTLE_ENDIAN);
            body.unmarshall(in);
            // The body is assigned only after a full decode, so a failed parse leaves the previous
            // body in place.
            this.body = body;
            return true;
        } catch (InstantiationException | IllegalAccessException | InvalidProtocolData e) {
            e.printStackTrace();
            return false;
        }
    }
}
