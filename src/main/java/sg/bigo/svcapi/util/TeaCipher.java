/*
 * Encrypts and decrypts byte arrays with TEA rounds, 32 per 8-byte block, under a 128-bit key
 * given as four ints. Input is zero-padded to a multiple of 8 and each block is read as two
 * little-endian ints. Decrypt keeps that padding, so callers must know the real length. Null input
 * or a key whose length is not 4 yields an empty array.
 */
package sg.bigo.svcapi.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TeaCipher {
    /**
     * Equals 32 times DELTA wrapped to 32 bits, which is the sum encryption ends with, so
     * decryption can run the rounds backwards from it.
     */
    private static final int DECRYPT_KEY = -957401312;
    public static final int DELTA = -1640531527;

    public static byte[] encrypt(byte[] hexData, int[] key) {
        if (hexData == null || key == null || key.length != 4) {
            return new byte[0];
        }
        int paddedLen;
        int len = hexData.length;
        if (len % 8 != 0) {
            // Example: 13 bytes gives 13 % 8 = 5, so 3 bytes are added for 16; the new buffer is
            // already zero-filled, so the padding is zeros.
            paddedLen = (8 - (hexData.length % 8)) + len;
        } else {
            paddedLen = len;
        }
        ByteBuffer inByteBuffer = ByteBuffer.allocate(paddedLen);
        inByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        inByteBuffer.put(hexData);
        ((Buffer) inByteBuffer).rewind();
        ByteBuffer outBytebuffer = ByteBuffer.allocate(paddedLen);
        outBytebuffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < paddedLen; i += 8) {
            int sum = 0;
            int key0 = key[0];
            int key1 = key[1];
            int key2 = key[2];
            int key3 = key[3];
            int v0 = inByteBuffer.getInt();
            int v1 = inByteBuffer.getInt();
            int j = 0;
            while (j < 32) {
                sum += DELTA;
                // Each round adds DELTA to sum, mixes v1 into v0 and then v0 into v1; int
                // arithmetic wraps modulo 2^32 and >>> keeps the right shifts unsigned.
                v0 += (((v1 << 4) + key0) ^ (v1 + sum)) ^ ((v1 >>> 5) + key1);
                v1 += (((v0 << 4) + key2) ^ (v0 + sum)) ^ ((v0 >>> 5) + key3);
                j++;
            }
            outBytebuffer.putInt(v0);
            outBytebuffer.putInt(v1);
        }
        return outBytebuffer.array();
    }

    public static byte[] decrypt(byte[] hexData, int[] key) {
        if (hexData == null || key == null || key.length != 4) {
            return new byte[0];
        }
        int len;
        int dataLen = hexData.length;
        if (dataLen % 8 != 0) {
            len = dataLen + (8 - (hexData.length % 8));
        } else {
            len = dataLen;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate(len);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(hexData);
        ((Buffer) byteBuffer).rewind();
        ByteBuffer outBuffer = ByteBuffer.allocate(len);
        outBuffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < hexData.length; i += 8) {
            int key0 = key[0];
            int key1 = key[1];
            int key2 = key[2];
            int key3 = key[3];
            int v0 = byteBuffer.getInt();
            int v1 = byteBuffer.getInt();
            int sum = DECRYPT_KEY;
            for (int j = 0; j < 32; j++) {
                // Undoes an encrypt round in reverse order: v1 first, then v0, then sum steps back
                // by DELTA.
                v1 -= (((v0 << 4) + key2) ^ (v0 + sum)) ^ ((v0 >>> 5) + key3);
                v0 -= (((v1 << 4) + key0) ^ (v1 + sum)) ^ ((v1 >>> 5) + key1);
                sum -= DELTA;
            }
            outBuffer.putInt(v0);
            outBuffer.putInt((int) (((long) v1) & 4294967295L));
        }
        return outBuffer.array();
    }
}
