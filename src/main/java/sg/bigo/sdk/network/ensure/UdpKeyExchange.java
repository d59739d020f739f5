/*
 * Agrees a per-session key for UDP traffic, then wraps and unwraps each packet with it.
 * createHandshake makes an RSA key pair and sends its public half with a Blowfish-encrypted
 * cookie. checkHeader takes the server's reply, RSA-decrypts a 16-byte key into sessionKey and
 * keeps the reply code as sessionId. Once sessionKey is set, encrypt2 wraps each plain packet body
 * with the session id, its URI and a rising packet id, then TEA-encrypts and wraps it again;
 * decrypt2 turns such packets back into plain ones. The calls must come in that order, since
 * rsaCipher and sessionKey carry state from one to the next.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.connection.PacketCodec;
import sg.bigo.sdk.network.login.BytesIntResponse;
import sg.bigo.sdk.network.login.UdpLoginRequest;
import sg.bigo.sdk.network.login.UdpRouterCommon;
import sg.bigo.sdk.network.login.EncryptUdpRouterCommon;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.BlowfishUtil;
import sg.bigo.svcapi.util.TeaCipher;

public final class UdpKeyExchange implements PacketCodec {
    /**
     * Fixed key argument given to BlowfishUtil.encrypt along with the cookie; one array is shared
     * by all instances.
     */
    private static final byte[] cookieKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Set by createHandshake and needed later by checkHeader to decrypt the server's key; stays
     * null if every generation attempt failed.
     */
    private RsaCipher rsaCipher = null;
    /**
     * Seed for packet ids: the clock in milliseconds cut to int, so it may start negative and
     * wraps on overflow; encrypt2 increments it before each use.
     */
    private int sequence = ((int) System.currentTimeMillis());
    private int sessionId;
    /**
     * Four TEA key words filled by checkHeader; while null, encrypt2 passes packets through
     * unchanged and decrypt2 returns null.
     */
    private int[] sessionKey;
    private int uid;

    public UdpKeyExchange(int uid) {
        this.uid = uid;
    }

    @Override
    public final ByteBuffer createHandshake() throws Exception {
        int i = 0;
        Logger.debug("lorlator-net-udp", "Exchange key with udp server");
        // Up to five attempts; a thrown exception is only logged and the loop moves on, stopping
        // at the first non-null cipher.
        while (i < 5) {
            try {
                this.rsaCipher = RsaCipher.getInstance();
            } catch (Exception e) {
                Logger.warnWithThrowable("lorlator-net-udp", "ProtoRSA.generate fail", e);
            }
            if (this.rsaCipher != null) {
                break;
            }
            i++;
        }
        if (this.rsaCipher == null) {
            Logger.error("lorlator-net-udp", "ProtoRSA.generate fail finally");
            throw new Exception("ProtoRSA.generate fail finally");
        }
        // BigInteger.toByteArray gives the two's-complement form, so a value with its top bit set
        // gains an extra leading zero byte.
        byte[] exponent = this.rsaCipher.getPublicKey().getPublicExponent().toByteArray();
        byte[] modulus = this.rsaCipher.getPublicKey().getModulus().toByteArray();
        byte[] encryptCookie = null;
        if (!(modulus == null || exponent == null)) {
            // Cookie layout "uid:modulus:exponent", padded to a multiple of 8 bytes
            int length = (((String.valueOf(((long) this.uid) & 4294967295L).length() + modulus.length) + exponent.length) + 2 + 7) & -8;
            // Worked example for the length above: uid -1 is read as unsigned 4294967295 (10
            // digits); with a 128-byte modulus and 3-byte exponent, the parts plus two separators
            // make 143 bytes, and (n + 7) & -8 rounds that up to 144, leaving one trailing zero
            // byte.
            byte[] data = new byte[length];
            String strBaseUid = String.valueOf(((long) this.uid) & 4294967295L);
            // The uid string holds only digits, so its character length equals its byte count.
            System.arraycopy(strBaseUid.getBytes(), 0, data, 0, strBaseUid.length());
            System.arraycopy(modulus, 0, data, strBaseUid.length() + 1, modulus.length);
            System.arraycopy(exponent, 0, data, (strBaseUid.length() + modulus.length) + 2, exponent.length);
            // Separator bytes go into the one-byte gaps left between the three copied parts.
            data[strBaseUid.length()] = (byte) 58;
            data[(strBaseUid.length() + modulus.length) + 1] = (byte) 58;
            encryptCookie = BlowfishUtil.encrypt("COOKIE_KEY_PLACEHOLDER", cookieKey, data);
        }
        if (encryptCookie != null) {
            // The request carries the exponent and modulus in clear beside the encrypted cookie
            // that also holds them with the uid.
            return ProtoSerializer.marshall(65559, new UdpLoginRequest(this.uid, exponent, modulus, encryptCookie));
        }
        Logger.error("lorlator-net-udp", "cookie is invalid");
        throw new Exception("cookie is invalid");
    }

    @Override
    public final int checkHeader(ByteBuffer newBuf) {
        // Rejects the reply unless its URI is the expected key response and the leading length
        // field equals the buffer's limit; 1 means failure and 0 success.
        if (ProtoSerializer.peekUri(newBuf) != 65815 || newBuf.getInt(0) != newBuf.limit()) {
            Logger.error("lorlator-net-udp", "key from udp server is not valid, uri=" + ProtoSerializer.peekUri(newBuf));
            return 1;
        }
        BytesIntResponse exchangeKeyRes = new BytesIntResponse();
        ((Buffer) newBuf).position(10);
        try {
            // Reading starts at offset 10, past the length, URI and flag header.
            exchangeKeyRes.unmarshall(newBuf);
            if (exchangeKeyRes.data.length > 0) {
                // Requires a successful createHandshake first, since only it sets rsaCipher.
                byte[] rc4key = this.rsaCipher.decrypt(exchangeKeyRes.data);
                // Exactly 16 bytes are needed to fill four 32-bit key words.
                if (rc4key == null || rc4key.length != 16) {
                    Logger.error("lorlator-net-udp", "key from udp server is not valid, key == null");
                    return 1;
                }
                ByteBuffer tmpBuffer = ByteBuffer.wrap(rc4key);
                // Read as little-endian, so byte 0 of the key becomes the low byte of
                // sessionKey[0].
                tmpBuffer.order(ByteOrder.LITTLE_ENDIAN);
                this.sessionKey = new int[4];
                this.sessionKey[0] = tmpBuffer.getInt();
                this.sessionKey[1] = tmpBuffer.getInt();
                this.sessionKey[2] = tmpBuffer.getInt();
                this.sessionKey[3] = tmpBuffer.getInt();
                // The response code becomes the session id that encrypt2 puts in every outgoing
                // packet.
                this.sessionId = exchangeKeyRes.resCode;
                Logger.debug("lorlator-net-udp", "Exchange udp key succeed");
                return 0;
            }
            Logger.error("lorlator-net-udp", "key from udp server is not valid, key.length <= 0");
            return 1;
        } catch (InvalidProtocolData e) {
            Logger.warn("lorlator-net-udp", "unmarshal PCS_UdpExchangeKeyRes failed");
            return 1;
        }
    }

    @Override
    public final ByteBuffer encrypt2(ByteBuffer data) {
        // Before a key is agreed, packets go out unchanged.
        if (this.sessionKey != null) {
            int rawUri = ProtoSerializer.peekUri(data);
            // Skip the 10-byte header (length, uri, flag)
            byte[] body = Arrays.copyOfRange(data.array(), 10, data.limit());
            // data must be array-backed; the body is bytes 10 up to limit, so a bare 10-byte
            // packet gives an empty body.
            UdpRouterCommon udpCommon = new UdpRouterCommon();
            udpCommon.cookie = this.sessionId;
            udpCommon.rawUri = rawUri;
            udpCommon.rawData = body;
            // Incremented before use, so the first packet id is the seed plus one.
            this.sequence++;
            udpCommon.packetId = this.sequence;
            // Sized exactly to the marshalled structure, so src.array() below holds just those
            // bytes.
            ByteBuffer src = ByteBuffer.allocate(udpCommon.size());
            src.order(ByteOrder.LITTLE_ENDIAN);
            udpCommon.marshall(src);
            ((Buffer) src).flip();
            byte[] outterBody = TeaCipher.encrypt(src.array(), this.sessionKey);
            // The outer wrapper repeats uid and URI in clear beside the encrypted inner structure.
            EncryptUdpRouterCommon encryptedCommon = new EncryptUdpRouterCommon();
            encryptedCommon.mUid = this.uid;
            encryptedCommon.mUri = rawUri;
            encryptedCommon.mEncCtx = outterBody;
            return ProtoSerializer.marshall(66071, encryptedCommon);
        }
        return data;
    }

    @Override
    public final ByteBuffer decrypt2(ByteBuffer dst) {
        // Unlike encrypt2, a missing key gives null here rather than the input packet.
        if (this.sessionKey != null) {
            // Copies the whole packet from position 0 into a little-endian buffer and rewinds dst
            // afterwards, leaving the caller's buffer at position 0.
            ByteBuffer data = ByteBuffer.allocate(dst.limit());
            data.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) dst).rewind();
            data.put(dst);
            ((Buffer) dst).rewind();
            ((Buffer) data).flip();
            ((Buffer) data).position(10);
            // Parsing begins at offset 10, past the outer header.
            EncryptUdpRouterCommon encryptedCommon = new EncryptUdpRouterCommon();
            try {
                encryptedCommon.unmarshall(data);
                // The decrypted bytes are the inner structure that encrypt2 marshals.
                byte[] inner = TeaCipher.decrypt(encryptedCommon.mEncCtx, this.sessionKey);
                ByteBuffer src = ByteBuffer.allocate(inner.length);
                src.order(ByteOrder.LITTLE_ENDIAN);
                src.put(inner);
                ((Buffer) src).flip();
                UdpRouterCommon udpRouterCommon = new UdpRouterCommon();
                try {
                    udpRouterCommon.unmarshall(src);
                    // Rebuild a plain packet: length, uri, flag, payload
                    ByteBuffer newDst = ByteBuffer.allocate((udpRouterCommon.rawData == null ? 0 : udpRouterCommon.rawData.length) + 10);
                    newDst.order(ByteOrder.LITTLE_ENDIAN);
                    // Example: a 20-byte payload gives a 30-byte buffer whose first int is 30; a
                    // null payload gives only the 10-byte header.
                    newDst.putInt(newDst.capacity());
                    newDst.putInt(udpRouterCommon.rawUri);
                    // Writes flag value 2 in the header's last two bytes; UdpRouterCodec writes 1
                    // in the same place.
                    newDst.putShort((short) 2);
                    if (udpRouterCommon.rawData != null) {
                        newDst.put(udpRouterCommon.rawData);
                    }
                    ((Buffer) newDst).flip();
                    return newDst;
                } catch (InvalidProtocolData e) {
                    Logger.warnWithThrowable("lorlator-net-udp", "unmarshal PCS_UdpRouterCommon failed", e);
                    // Either parse failure is logged and returns null instead of throwing.
                    return null;
                }
            } catch (InvalidProtocolData e2) {
                Logger.warnWithThrowable("lorlator-net-udp", "unmarshal PCS_EncryptUdpRouterCommon failed", e2);
                return null;
            }
        }
        return null;
    }
}
