/*
 * Wraps and unwraps UDP packets with TEA keys supplied from outside, with no handshake of its own.
 * createHandshake returns null and checkHeader always reports success, so the setters must provide
 * the router id and keys before traffic is changed. encrypt2 wraps each packet body with the
 * router id and its URI, encrypts it with encryptKey and sends it inside an outer structure
 * carrying the uid. decrypt2 does the reverse with a separate decryptKey and rebuilds a plain
 * packet.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.connection.PacketCodec;
import sg.bigo.sdk.network.login.UdpRouterUri;
import sg.bigo.sdk.network.login.EncryptUdpRouterUri;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.TeaCipher;

public final class UdpRouterCodec implements PacketCodec {
    /**
     * Key for incoming packets; while null, decrypt2 returns null.
     */
    private int[] decryptKey;
    /**
     * Key for outgoing packets; while null, encrypt2 returns its input unchanged.
     */
    private int[] encryptKey;
    /**
     * Goes into the cookie field of every outgoing inner structure; zero until setRouterId is
     * called.
     */
    private int routerId;
    private int uid;

    public UdpRouterCodec(int uid) {
        this.uid = uid;
    }

    public final void setRouterId(int routerId) {
        this.routerId = routerId;
    }

    /**
     * The array is stored as given, so later changes to it by the caller affect encryption.
     */
    public final void setEncryptKey(int[] encryptKey) {
        this.encryptKey = encryptKey;
    }

    public final void setDecryptKey(int[] decryptKey) {
        this.decryptKey = decryptKey;
    }

    @Override
    public final ByteBuffer createHandshake() throws Exception {
        return null;
    }

    @Override
    public final int checkHeader(ByteBuffer newBuf) {
        // Always 0, the same success value UdpKeyExchange returns.
        return 0;
    }

    @Override
    public final ByteBuffer encrypt2(ByteBuffer data) {
        if (this.encryptKey != null) {
            int rawUri = ProtoSerializer.peekUri(data);
            // Skip the 10-byte header (length, uri, flag)
            byte[] body = Arrays.copyOfRange(data.array(), 10, data.limit());
            // data must be array-backed; bytes 10 up to limit form the body.
            UdpRouterUri inner = new UdpRouterUri();
            inner.cookie = this.routerId;
            inner.rawUri = rawUri;
            inner.rawData = body;
            // Sized to the marshalled structure, so src.array() holds exactly those bytes; no flip
            // is needed because array() ignores position.
            ByteBuffer src = ByteBuffer.allocate(inner.size());
            src.order(ByteOrder.LITTLE_ENDIAN);
            inner.marshall(src);
            byte[] outterBody = TeaCipher.encrypt(src.array(), this.encryptKey);
            // Unlike UdpKeyExchange, the outer wrapper carries only uid and ciphertext, with no
            // clear URI and no packet id.
            EncryptUdpRouterUri wrapToSend = new EncryptUdpRouterUri();
            wrapToSend.uid = this.uid;
            wrapToSend.data = outterBody;
            return ProtoSerializer.marshall(3351, wrapToSend);
        }
        return data;
    }

    @Override
    public final ByteBuffer decrypt2(ByteBuffer dst) {
        if (this.decryptKey != null) {
            // Copies the packet from position 0 and rewinds dst, leaving the caller's buffer at
            // position 0; parsing then starts past the 10-byte header.
            ByteBuffer data = ByteBuffer.allocate(dst.limit());
            data.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) dst).rewind();
            data.put(dst);
            ((Buffer) dst).rewind();
            ((Buffer) data).flip();
            ((Buffer) data).position(10);
            EncryptUdpRouterUri wrap = new EncryptUdpRouterUri();
            try {
                wrap.unmarshall(data);
                // Uses decryptKey, which is set apart from encryptKey and may differ from it.
                byte[] inner = TeaCipher.decrypt(wrap.data, this.decryptKey);
                ByteBuffer src = ByteBuffer.allocate(inner.length);
                src.order(ByteOrder.LITTLE_ENDIAN);
                src.put(inner);
                ((Buffer) src).flip();
                UdpRouterUri innerUri = new UdpRouterUri();
                try {
                    innerUri.unmarshall(src);
                    // Rebuild a plain packet: length, uri, flag, payload
                    ByteBuffer newDst = ByteBuffer.allocate((innerUri.rawData == null ? 0 : innerUri.rawData.length) + 10);
                    newDst.order(ByteOrder.LITTLE_ENDIAN);
                    // Example: a 12-byte payload gives a 22-byte packet whose length field is 22.
                    newDst.putInt(newDst.capacity());
                    newDst.putInt(innerUri.rawUri);
                    // Writes flag 1 where UdpKeyExchange writes 2.
                    newDst.putShort((short) 1);
                    if (innerUri.rawData != null) {
                        newDst.put(innerUri.rawData);
                    }
                    ((Buffer) newDst).flip();
                    return newDst;
                } catch (InvalidProtocolData e) {
                    Logger.warnWithThrowable("lorlator-net-udp", "unmarshal PCS_UdpRouter failed", e);
                    // Both parse failures are logged and return null instead of throwing.
                    return null;
                }
            } catch (InvalidProtocolData e2) {
                Logger.warnWithThrowable("lorlator-net-udp", "unmarshal PCS_EncryptUdpRouter failed", e2);
                return null;
            }
        }
        return null;
    }
}
