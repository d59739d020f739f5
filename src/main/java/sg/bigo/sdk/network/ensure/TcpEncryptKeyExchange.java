/*
 * Runs a key handshake over TCP in which the handshake packets themselves are RC4-masked.
 * createHandshake() obtains an RSA key pair, marshals its public key with random padding, and puts
 * a 4-byte random seed in front; that seed keys a one-off RC4 cipher over the request.
 * checkHeader() reverses this on the reply: it reads the server's seed, decrypts the body, checks
 * the URI and length, and RSA-decrypts the returned key into keyCipher. createHandshake() must run
 * before checkHeader(), because checkHeader() uses the stored rsaCipher.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.connection.PacketCodec;
import sg.bigo.sdk.network.util.Rc4Cipher;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class TcpEncryptKeyExchange implements PacketCodec {
    private Rc4Cipher keyCipher = new Rc4Cipher();
    private RsaCipher rsaCipher = null;

    @Override
    public final ByteBuffer createHandshake() throws Exception {
        int i = 0;
        Logger.debug("lorlator-net-tcp", "Encrypt Exchange key with tcp server");
        // Makes up to five attempts. Exceptions are logged and swallowed, and the loop stops at
        // the first non-null instance.
        while (i < 5) {
            try {
                this.rsaCipher = RsaCipher.getInstance();
            } catch (Exception e) {
                Logger.warnWithThrowable("lorlator-net-tcp", "ProtoRSA.generate fail", e);
            }
            if (this.rsaCipher != null) {
                break;
            }
            i++;
        }
        if (this.rsaCipher == null) {
            Logger.error("lorlator-net-tcp", "ProtoRSA.generate fail finally");
            throw new Exception("ProtoRSA.generate fail finally");
        }
        // BigInteger.toByteArray() gives big-endian two's-complement bytes, so a modulus with its
        // top bit set gets a leading zero byte.
        byte[] exponent = this.rsaCipher.getPublicKey().getPublicExponent().toByteArray();
        byte[] modulus = this.rsaCipher.getPublicKey().getModulus().toByteArray();
        EncryptKeyReq request = new EncryptKeyReq(exponent, modulus);
        // The request is sent with a 4-byte seed prefix that keys the cipher for the rest of the packet
        byte[] xorseed = new byte[4];
        new Random(System.currentTimeMillis()).nextBytes(xorseed);
        xorseed[3] = (byte) (xorseed[3] & 15);
        // The mask and the OR force the last seed byte into the range 0x40 to 0x4F; for example,
        // 0xFF & 15 = 0x0F, then 0x0F | 64 = 0x4F.
        xorseed[3] = (byte) (xorseed[3] | 64);
        Rc4Cipher tmpCipher = new Rc4Cipher();
        tmpCipher.setKey(xorseed);
        ByteBuffer encryptKeyRequest = ProtoSerializer.marshall(5636, request);
        // The four extra bytes hold the plaintext seed ahead of the encrypted request.
        ByteBuffer dataBuff = ByteBuffer.allocate(encryptKeyRequest.capacity() + 4);
        dataBuff.order(ByteOrder.LITTLE_ENDIAN);
        dataBuff.put(xorseed);
        dataBuff.put(tmpCipher.encrypt(encryptKeyRequest));
        ((Buffer) dataBuff).flip();
        return dataBuff;
    }

    @Override
    public final int checkHeader(ByteBuffer newBuf) {
        // A packet of four bytes or fewer has no body after the seed, so it is rejected with 1,
        // the failure code; 0 means success.
        if (newBuf.limit() <= 4) {
            Logger.error("lorlator-net-tcp", "rc4key from server is not valid");
            return 1;
        }
        byte[] xorseed = new byte[]{newBuf.get(), newBuf.get(), newBuf.get(), newBuf.get()};
        Rc4Cipher tmpCipher = new Rc4Cipher();
        tmpCipher.setKey(xorseed);
        byte[] body = new byte[(newBuf.limit() - 4)];
        newBuf.get(body);
        ByteBuffer tmpBuffer = ByteBuffer.wrap(body);
        tmpBuffer.order(ByteOrder.LITTLE_ENDIAN);
        tmpCipher.decrypt(tmpBuffer);
        // The decrypted body must carry the expected URI, and its leading int must equal the body
        // length; a wrong seed or a truncated packet fails this check.
        if (ProtoSerializer.peekUri(tmpBuffer) == 5892 && tmpBuffer.getInt(0) == tmpBuffer.limit()) {
            EncryptKeyRes encryptKeyRes = new EncryptKeyRes();
            ((Buffer) tmpBuffer).position(10);
            try {
                encryptKeyRes.unmarshall(tmpBuffer);
                if (encryptKeyRes.key.length > 0) {
                    // A null result from RSA decryption is treated as a bad key.
                    byte[] rc4key = this.rsaCipher.decrypt(encryptKeyRes.key);
                    if (rc4key == null) {
                        Logger.error("lorlator-net-tcp", "key from tcp server is not valid, rc4key == null");
                        return 1;
                    }
                    this.keyCipher.setKey(rc4key);
                    Logger.debug("lorlator-net-tcp", "Encrypt Exchange tcp key succeed");
                    return 0;
                }
                Logger.error("lorlator-net-tcp", "key from tcp server is not valid, key.length <= 0");
                return 1;
            } catch (InvalidProtocolData e) {
                Logger.warnWithThrowable("lorlator-net-tcp", "unmarshal Encrypt exchange key res failed", e);
                return 1;
            }
        }
        Logger.error("lorlator-net-tcp", "key from tcp media server is not valid, uri=" + ProtoSerializer.peekUri(newBuf) + ", peekLen=" + newBuf.getInt(0));
        return 1;
    }

    @Override
    public final ByteBuffer encrypt2(ByteBuffer dst) {
        // keyCipher holds the session key only after checkHeader() has returned 0.
        return this.keyCipher.encrypt(dst);
    }

    @Override
    public final ByteBuffer decrypt2(ByteBuffer data) {
        // Decrypts in place and returns the same buffer, unlike encrypt2(), which returns the
        // cipher's result.
        this.keyCipher.decrypt(data);
        return data;
    }
}
