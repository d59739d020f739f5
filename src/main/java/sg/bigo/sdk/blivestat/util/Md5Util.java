/*
 * Produces the lowercase hex MD5 digest of a byte array; if MD5 cannot be obtained, the error is
 * logged and an empty string is returned.
 */
package sg.bigo.sdk.blivestat.util;

import java.security.MessageDigest;

import sg.bigo.sdk.blivestat.log.Log2;

public final class Md5Util {

    public static String md5Hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            builder.append(toHex(md5.digest(data)));
        } catch (Exception ex) {
            Log2.error("MD5", "md5 " + ex);
        }
        return builder.toString();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte d : bytes) {
            // Masking maps a signed byte to 0-255, and values below 16 get a leading zero so every
            // byte is two digits: -1 gives "ff" and 10 gives "0a".
            int h = d & 0xFF;
            if(h < 0x10) {
                builder.append("0");
            }

            builder.append(Integer.toHexString(h));
        }
        return builder.toString();
    }
}
