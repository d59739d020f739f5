// Stand-in for the unserved third-party stats SDK: md5 and DES helpers (javax.crypto).
package com.yy.hiidostatis.inner.util.cipher;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class CryptUtil {
    private CryptUtil() {
    }

    public static String md5(String text) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return ByteEncoder.encode(md.digest(text.getBytes("UTF-8")));
    }

    /** DES/ECB/PKCS5Padding with the first 8 bytes of key; the result is Base64 text. */
    public static String desEncrypt(String text, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
