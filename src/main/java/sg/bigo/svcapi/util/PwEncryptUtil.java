/*
 * Computes SHA-256 digests with the standard Java security API and exposes a native encrypt
 * routine. The static block loads the native library named encrypt when the class initializes, and
 * the native method depends on that.
 */
package sg.bigo.svcapi.util;

import java.security.MessageDigest;
import sg.bigo.log.LogDelegate;

public class PwEncryptUtil {
    public static String TAG;

    static {
        TAG = PwEncryptUtil.class.getSimpleName();
        System.loadLibrary("encrypt");
    }

    public static byte[] sha256(byte[] data) {
        // Stays null if getInstance or digest throws, so callers must handle a null result.
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(data);
            result = md.digest();
        } catch (Exception e) {
            LogDelegate.errorWithThrowable(TAG, "sha256", e);
        }
        return result;
    }

    public static native byte[] encrypt(byte[] data, byte[] key);
}
