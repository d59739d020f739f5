/*
 * Decrypts AES/CBC/PKCS5Padding data with caller-supplied raw key bytes, returning the plaintext
 * with padding removed, or null when getting the cipher or finishing fails.
 */
package sg.bigo.svcapi.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {
    public static byte[] decrypt(byte[] enData, byte[] raw) {
        byte[] ret = null;
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        SecretKeySpec skeyspec = new SecretKeySpec(raw, "AES");
        try {
            // The IV is a constant 16-character ASCII string, giving the 16 bytes that CBC needs
            // for AES's block size.
            cipher.init(Cipher.DECRYPT_MODE, skeyspec, new IvParameterSpec("1234567890123456".getBytes("ASCII")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ret = cipher.doFinal(enData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
