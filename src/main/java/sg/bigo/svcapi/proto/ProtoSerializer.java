package sg.bigo.svcapi.proto;

import java.lang.reflect.Constructor;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.Collection;
import java.util.Map;

/**
 * Encodings shared by every body of the protocol, in the buffer's byte order (little-endian on the
 * wire):
 * <ul>
 * <li>frame: [u32 length incl. the 10-byte header][u32 uri][u16 resCode 200][body];</li>
 * <li>String: u16 byte count, then UTF-8 bytes (null is written as an empty string);</li>
 * <li>byte[]: u16 count then the bytes (marshallBytes); unmarshallByteArray reads a u32 count;</li>
 * <li>collection: u32 element count, then each element; map: u32 entry count, then key, value;</li>
 * <li>elements: String as above, Integer 4, Short 2, Long 8, Byte 1, Marshallable its own form.</li>
 * </ul>
 * A short buffer surfaces as BufferUnderflowException, which the bodies turn into
 * InvalidProtocolData.
 */
public final class ProtoSerializer {
    public static final int HEADER_SIZE = 10;
    public static final short RES_CODE_OK = 200;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ProtoSerializer() {
    }

    // ---- frame ----

    /**
     * Frames a body under uri in a new little-endian buffer, positioned at 0 with its limit and
     * capacity at the frame's length.
     */
    public static ByteBuffer marshall(int uri, Marshallable body) {
        // An empty body gives a 10-byte frame. body.size() must match what body.marshall writes;
        // writing more throws BufferOverflowException.
        int length = HEADER_SIZE + body.size();
        ByteBuffer out = ByteBuffer.allocate(length);
        // Set before any put, because ByteBuffer.allocate starts big-endian. The body marshalled
        // into out then writes little-endian too.
        out.order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(length);
        out.putInt(uri);
        out.putShort(RES_CODE_OK);
        // The cast to Buffer binds flip() to Buffer's own method, which exists on every runtime.
        // flip sets the limit to the bytes written and the position to 0.
        body.marshall(out);
        ((Buffer) out).flip();
        return out;
    }

    /**
     * The uri of a frame (bytes 4..7, little-endian), whatever the buffer's position or order.
     */
    public static int peekUri(ByteBuffer frame) {
        // Uses absolute gets, so neither the frame's position nor its byte order matters. The
        // frame needs at least 8 bytes; bytes C8 00 00 00 give 200.
        return (frame.get(4) & 0xFF) | (frame.get(5) & 0xFF) << 8 | (frame.get(6) & 0xFF) << 16 | (frame.get(7) & 0xFF) << 24;
    }

    public static int peekUri(byte[] frame) {
        return (frame[4] & 0xFF) | (frame[5] & 0xFF) << 8 | (frame[6] & 0xFF) << 16 | (frame[7] & 0xFF) << 24;
    }

    // ---- String ----

    public static ByteBuffer marshall(ByteBuffer out, String value) {
        if (value == null) {
            // So a null reads back as "", never as null.
            out.putShort((short) 0);
            return out;
        }
        byte[] bytes = value.getBytes(UTF8);
        // The count is a u16, so the UTF-8 form must fit in 65535 bytes.
        out.putShort((short) bytes.length);
        out.put(bytes);
        return out;
    }

    public static String unMarshallString(ByteBuffer in) {
        // Masked so the count reads unsigned: FF FF means 65535, not -1.
        int length = in.getShort() & 0xFFFF;
        // Checked first so a corrupt count fails before the array is allocated.
        if (length > in.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, UTF8);
    }

    public static int calcMarshallSize(String value) {
        // Counts UTF-8 bytes, not chars: "é" costs 2 + 2 = 4.
        return value == null ? 2 : 2 + value.getBytes(UTF8).length;
    }

    /**
     * Unicode NFC form, so the same text always gives the same bytes (null stays null).
     */
    public static String normalizeString(String value) {
        // NFC joins "e" and a combining accent into one "é", which takes 2 UTF-8 bytes instead of
        // 3.
        return value == null ? null : Normalizer.normalize(value, Normalizer.Form.NFC);
    }

    // ---- byte[] ----

    public static ByteBuffer marshallBytes(ByteBuffer out, byte[] value) {
        if (value == null) {
            out.putShort((short) 0);
            return out;
        }
        // Uses the same u16 count as strings, so at most 65535 bytes.
        out.putShort((short) value.length);
        out.put(value);
        return out;
    }

    public static byte[] unmarshallBytes(ByteBuffer in) {
        int length = in.getShort() & 0xFFFF;
        if (length > in.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    public static int calcBytesSize(byte[] value) {
        return value == null ? 2 : 2 + value.length;
    }

    /**
     * A byte array behind a 4-byte count.
     */
    public static byte[] unmarshallByteArray(ByteBuffer in) {
        int length = in.getInt();
        // The count is signed here; one with the top bit set reads as negative and is rejected.
        if (length < 0 || length > in.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    /**
     * Everything left in the buffer, or null when nothing is left.
     */
    public static byte[] readRemaining(ByteBuffer in) {
        int length = in.remaining();
        // Returns null, not an empty array, when nothing is left, so callers must check.
        if (length <= 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return bytes;
    }

    // ---- collections and maps ----

    public static ByteBuffer marshall(ByteBuffer out, Collection<?> values, Class<?> elementClass) {
        if (values == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(values.size());
        for (Object value : values) {
            // The declared class matters only for a null element: with String.class it is written
            // as "", and with any other class it throws.
            writeElement(out, value, elementClass);
        }
        return out;
    }

    public static ByteBuffer marshall(ByteBuffer out, Map<?, ?> values, Class<?> valueClass) {
        if (values == null) {
            out.putInt(0);
            return out;
        }
        out.putInt(values.size());
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            // Keys get no declared class, so a null key throws IllegalArgumentException.
            writeElement(out, entry.getKey(), null);
            writeElement(out, entry.getValue(), valueClass);
        }
        return out;
    }

    /**
     * Appends the elements read to values (earlier content is kept).
     */
    @SuppressWarnings("unchecked")
    public static void unmarshallCollection(ByteBuffer in, Collection<?> values, Class<?> elementClass) throws InvalidProtocolData {
        // A count larger than the data ends in BufferUnderflowException from an element read,
        // after the earlier elements have already been added to values.
        int count = in.getInt();
        Collection<Object> target = (Collection<Object>) values;
        for (int i = 0; i < count; i++) {
            target.add(readElement(in, elementClass));
        }
    }

    /**
     * Puts the entries read into values (earlier entries are kept unless overwritten).
     */
    @SuppressWarnings("unchecked")
    public static void readMap(ByteBuffer in, Map<?, ?> values, Class<?> keyClass, Class<?> valueClass) throws InvalidProtocolData {
        int count = in.getInt();
        Map<Object, Object> target = (Map<Object, Object>) values;
        for (int i = 0; i < count; i++) {
            Object key = readElement(in, keyClass);
            // The key is read before its value, matching marshall. A repeated key keeps its last
            // value.
            target.put(key, readElement(in, valueClass));
        }
    }

    public static int calcMarshallSize(Collection<?> values) {
        // The 4-byte count is included even for null, which marshall writes as 0.
        int size = 4;
        if (values != null) {
            for (Object value : values) {
                size += elementSize(value);
            }
        }
        return size;
    }

    public static int calcMarshallSize(Map<?, ?> values) {
        int size = 4;
        if (values != null) {
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                size += elementSize(entry.getKey()) + elementSize(entry.getValue());
            }
        }
        return size;
    }

    private static void writeElement(ByteBuffer out, Object value, Class<?> declared) {
        if (value instanceof String || (value == null && declared == String.class)) {
            marshall(out, (String) value);
        } else if (value instanceof Integer) {
            out.putInt((Integer) value);
        } else if (value instanceof Short) {
            out.putShort((Short) value);
        } else if (value instanceof Long) {
            out.putLong((Long) value);
        } else if (value instanceof Byte) {
            out.put((Byte) value);
        } else if (value instanceof Marshallable) {
            ((Marshallable) value).marshall(out);
        } else {
            throw new IllegalArgumentException("can't marshall element " + value + " as " + declared);
        }
    }

    private static int elementSize(Object value) {
        // A null counts as 2 bytes, the empty string that writeElement writes for String.class.
        if (value == null || value instanceof String) {
            return calcMarshallSize((String) value);
        } else if (value instanceof Integer) {
            return 4;
        } else if (value instanceof Short) {
            return 2;
        } else if (value instanceof Long) {
            return 8;
        } else if (value instanceof Byte) {
            return 1;
        } else if (value instanceof Marshallable) {
            return ((Marshallable) value).size();
        }
        throw new IllegalArgumentException("can't size element " + value);
    }

    private static Object readElement(ByteBuffer in, Class<?> type) throws InvalidProtocolData {
        // Reading goes by the declared type alone, so it must name the type that was written.
        if (type == String.class) {
            return unMarshallString(in);
        } else if (type == Integer.class) {
            return in.getInt();
        } else if (type == Short.class) {
            return in.getShort();
        } else if (type == Long.class) {
            return in.getLong();
        } else if (type == Byte.class) {
            return in.get();
        } else if (Marshallable.class.isAssignableFrom(type)) {
            Marshallable element;
            try {
                // A Marshallable element needs a no-argument constructor; setAccessible allows a
                // private one.
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                element = (Marshallable) constructor.newInstance();
            } catch (Exception e) {
                throw new InvalidProtocolData(e);
            }
            element.unmarshall(in);
            return element;
        }
        // Any other type is a coding error and is thrown unchecked, not as InvalidProtocolData.
        throw new IllegalArgumentException("can't unmarshall element type " + type);
    }
}
