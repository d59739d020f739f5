// Stand-in for the unserved third-party stats SDK: bytes to lower-case hex.
package com.yy.hiidostatis.inner.util.cipher;

public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
