/*
 * Runs the unmasked variant of the key handshake. createHandshake() obtains an RSA key pair and
 * marshals its public key as a plain request. checkHeader() checks the server's reply,
 * RSA-decrypts the returned key and installs it in keyCipher for encrypt2() and decrypt2().
 * rsaCipher is set by createHandshake() and read by checkHeader(), so the calls must come in that
 * order.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.connection.PacketCodec;
import sg.bigo.sdk.network.util.Rc4Cipher;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class TcpKeyExchange implements PacketCodec {
    private Rc4Cipher keyCipher = new Rc4Cipher();
    private RsaCipher rsaCipher = null;

    @Override
    public final ByteBuffer createHandshake() throws Exception {
        RsaKeyRequest request;
        int i = 0;
        Logger.debug("lorlator-net-tcp", "Exchange key with tcp server");
        // Makes up to five attempts to get the RSA instance; failures are logged, and the loop
        // stops at the first non-null result.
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
        byte[] exponent = this.rsaCipher.getPublicKey().getPublicExponent().toByteArray();
        byte[] modulus = this.rsaCipher.getPublicKey().getModulus().toByteArray();
        request = new RsaKeyRequest(exponent, modulus);
        return ProtoSerializer.marshall(4356, request);
    }

    @Override
    public final int checkHeader(ByteBuffer newBuf) {
        // The reply must carry the expected URI, and its leading int must equal the packet length;
        // otherwise 1, the failure code, is returned.
        if (ProtoSerializer.peekUri(newBuf) != 5380 || newBuf.getInt(0) != newBuf.limit()) {
            Logger.error("lorlator-net-tcp", "key from tcp media server is not valid, uri=" + ProtoSerializer.peekUri(newBuf) + ", peekLen=" + newBuf.getInt(0));
            return 1;
        }
        ExchangeKeyRes exchangeKeyRes = new ExchangeKeyRes();
        ((Buffer) newBuf).position(10);
        try {
            exchangeKeyRes.unmarshall(newBuf);
            // An empty key and a null RSA result both fail with 1; only a successfully decrypted
            // key returns 0.
            if (exchangeKeyRes.key.length > 0) {
                byte[] rc4key = this.rsaCipher.decrypt(exchangeKeyRes.key);
                if (rc4key == null) {
                    Logger.error("lorlator-net-tcp", "key from tcp server is not valid, rc4key == null");
                    return 1;
                }
                this.keyCipher.setKey(rc4key);
                Logger.debug("lorlator-net-tcp", "Exchange tcp key succeed");
                return 0;
            }
            Logger.error("lorlator-net-tcp", "key from tcp server is not valid, key.length <= 0");
            return 1;
        } catch (InvalidProtocolData e) {
            Logger.warnWithThrowable("lorlator-net-tcp", "unmarshal exchange key res failed", e);
            return 1;
        }
    }

    @Override
    public final ByteBuffer encrypt2(ByteBuffer dst) {
        return this.keyCipher.encrypt(dst);
    }

    @Override
    public final ByteBuffer decrypt2(ByteBuffer data) {
        this.keyCipher.decrypt(data);
        return data;
    }
}
