/*
 * Incoming command carrying a uid and a short code. It is decode-only, since size and marshall
 * throw. It reports the static URI as its uri, has no sequence number (seq returns 0) and setSeq
 * ignores its argument.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class EncryptCommand implements Packet {
    /**
     * URI and the TYPE_ constants are non-final statics; none of the TYPE_ values is read inside
     * this class.
     */
    public static int URI = 34839;
    public static short TYPE_1 = 1;
    public static short TYPE_2 = 2;
    public static short TYPE_3 = 3;
    public static short TYPE_4 = 4;
    public static short TYPE_5 = 5;
    public static short TYPE_6 = 6;
    public static short TYPE_7 = 7;
    public short code;
    public int uid;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads uid and then code; a short buffer surfaces as InvalidProtocolData rather than
        // BufferUnderflowException.
        try {
            this.uid = in.getInt();
            this.code = in.getShort();
            return;
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int seq() {
        return 0;
    }

    @Override
    public final void setSeq(int seq) {
    }
}
