package com.eldatia.share.utils;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.common.AppContextHolder;

/**
 * Encrypts the app's local data files with AES-CBC under a key drawn from the package name; the
 * random IV leads the result. Both return null when the data can't be handled.
 */
public final class Encryptor {

    private static final int IV_LENGTH = 16;

    private Encryptor() {
    }

    private static SecretKeySpec key(Context context) throws GeneralSecurityException {
        // The first 16 bytes of the SHA-256 digest form an AES-128 key. The same package name
        // always gives the same key, so data written in one run decrypts in the next.
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(("local-data:" + context.getPackageName()).getBytes(Charset.forName("UTF-8")));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    public static byte[] encrypt(byte[] plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV for each call makes equal plaintexts encrypt differently. It is
            // stored in front of the body so decrypt can read it back.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(AppContextHolder.getContext()), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            // The layout is the IV, then the ciphertext. For example, 5 plain bytes pad to one
            // 16-byte block, giving 32 bytes in all.
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(Context context, byte[] data) {
        // Any real result holds the IV plus at least one block. A length of 16 or less returns
        // null here; other bad lengths fail in doFinal.
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
