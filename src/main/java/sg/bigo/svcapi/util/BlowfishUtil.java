/*
 * Blowfish-CBC encrypts bytes using the key string's default-charset bytes and the caller's 8-byte
 * IV, logging a warning and returning null on any failure.
 */
package sg.bigo.svcapi.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import sg.bigo.log.LogDelegate;

public final class BlowfishUtil {
    public static byte[] encrypt(String key, byte[] iv, byte[] plain) {
        byte[] ret = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "Blowfish");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // With NoPadding, plain must be a whole number of 8-byte blocks, else doFinal throws
            // and null comes back.
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            ret = cipher.doFinal(plain);
            return ret;
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("BlowfishCrypt", "encrypt failed", e);
            return ret;
        }
    }
}
