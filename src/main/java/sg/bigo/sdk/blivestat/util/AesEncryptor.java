/*
 * Encrypts byte arrays with AES in CBC mode without cipher padding, zero-filling the input to a
 * 16-byte multiple first. The constructor rejects a null key and initialises a static cipher. Each
 * encrypt call instead takes the calling thread's Cipher from a ThreadLocal, re-initialises it
 * with the stored key and an IV copied from that key, and returns the ciphertext, or null on null
 * input or any failure.
 */
package sg.bigo.sdk.blivestat.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    private static Cipher cipher = null;
    private static final ThreadLocal<Cipher> threadCipher = new ThreadCipherFactory();
    private final byte[] key;

    public AesEncryptor(final byte[] key) {
        if (key == null) {
            throw new IllegalArgumentException("Key is null");
        }
        this.key = key;

        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            final SecretKeySpec skeySpec = new SecretKeySpec(this.key, "AES");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, buildIv());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // IV 取自密钥本身
    private IvParameterSpec buildIv() {
        // The IV is a fresh copy of the key bytes, so it always has the key's length and shares no
        // array with the key field.
        final byte[] ivtmp = new byte[key.length];
        System.arraycopy(key, 0, ivtmp, 0, key.length);
        return new IvParameterSpec(ivtmp);
    }

    public final byte[] encrypt(byte[] bytes) {

        byte[] encryptBytes = null;
        if (bytes != null) {
            try {
                final Cipher cipher = threadCipher.get();
                if (cipher != null) {
                    final SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

                    // Initialising again before every call restarts CBC chaining, so each message
                    // is encrypted from the same IV, independent of earlier calls on this thread.
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, buildIv());
                }
                // 用 0 补齐到 16 字节的整数倍
                final int remainder = bytes.length % 16;
                // Worked example: 20 bytes leave remainder 4, giving 20 + 16 - 4 = 32 bytes whose
                // last 12 are zero. Exact multiples, including an empty array, pass through
                // unchanged.
                if (remainder != 0) {
                    final byte[] cipherBytes = new byte[bytes.length + 16 - remainder];
                    System.arraycopy(bytes, 0, cipherBytes, 0, bytes.length);
                    bytes = cipherBytes;
                }

                encryptBytes = cipher.doFinal(bytes);

            } catch (final Exception e) {
                // Any failure yields null, the same result as a null input.
                encryptBytes = null;
                e.printStackTrace();
            }
        }

        return encryptBytes;
    }
}
