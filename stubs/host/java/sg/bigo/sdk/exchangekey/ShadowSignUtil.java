package sg.bigo.sdk.exchangekey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native key-exchange library's local-data cipher (libexchangekey, not available
 * here): a Robolectric shadow of SignUtil whose encrypt and decrypt seal and open the bytes the
 * service saves (SDKUserData) with AES under a key made from the given key bytes. Its static block
 * (loading the natives) does nothing; the signing natives are not stood in for.
 */
@Implements(SignUtil.class)
public class ShadowSignUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static byte[] encrypt(byte[] src, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, src, key);
    }

    @Implementation
    protected static byte[] decrypt(byte[] src, byte[] key) {
        return run(Cipher.DECRYPT_MODE, src, key);
    }

    /** The result, or null when the bytes don't open (as the native returns nothing then). */
    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
