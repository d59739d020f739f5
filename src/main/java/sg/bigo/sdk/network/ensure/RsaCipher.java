/*
 * Keeps one process-wide RSA key pair, generated on first access, with a cipher bound to its
 * private key for decryption. Callers get the singleton, give out its public key so a peer can
 * encrypt, then pass the ciphertext to decrypt. Errors are logged, not thrown.
 */
package sg.bigo.sdk.network.ensure;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import sg.bigo.log.LogDelegate;

public final class RsaCipher {
    private static RsaCipher instance = null;
    private RSAPublicKey publicKey = null;
    private RSAPrivateKey privateKey = null;
    private Cipher cipher = null;

    private RsaCipher() {
    }

    public static synchronized RsaCipher getInstance() {
        if (instance == null) {
            RsaCipher rsaCipher = new RsaCipher();
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                // 2048-bit modulus with public exponent 65537 (F4).
                generator.initialize(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
                KeyPair keyPair = generator.generateKeyPair();
                rsaCipher.publicKey = (RSAPublicKey) keyPair.getPublic();
                rsaCipher.privateKey = (RSAPrivateKey) keyPair.getPrivate();
                rsaCipher.cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                // Mode 2 is Cipher.DECRYPT_MODE, and the one cipher stays bound to the private key
                // for every decrypt call.
                rsaCipher.cipher.init(2, rsaCipher.privateKey);
                // The instance is stored only after every step succeeds, so after a failure
                // getInstance returns null and the next call tries again.
                instance = rsaCipher;
            } catch (NoSuchAlgorithmException e) {
                LogDelegate.error("ProtoRSA", e.toString());
            } catch (InvalidAlgorithmParameterException e2) {
                LogDelegate.error("ProtoRSA", e2.toString());
            } catch (NoSuchPaddingException e3) {
                LogDelegate.error("ProtoRSA", e3.toString());
            } catch (InvalidKeyException e4) {
                LogDelegate.error("ProtoRSA", e4.toString());
            }
        }
        return instance;
    }

    public final RSAPublicKey getPublicKey() {
        return this.publicKey;
    }

    /**
     * Synchronized because all callers share one stateful Cipher. With a 2048-bit key the input
     * must be a single 256-byte block, and a size or padding error returns null.
     */
    public final synchronized byte[] decrypt(byte[] strEN) {
        byte[] r = null;
        try {
            r = this.cipher.doFinal(strEN);
        } catch (IllegalBlockSizeException e) {
            LogDelegate.error("ProtoRSA", e.toString());
        } catch (BadPaddingException e2) {
            LogDelegate.error("ProtoRSA", e2.toString());
        }
        return r;
    }
}
