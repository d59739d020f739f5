package sg.bigo.sdk.network.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * RC4 over the two directions of a stream. setKey keys both states; encrypt runs one state and
 * returns the result in a new buffer, decrypt runs the other state over the buffer in place. Each
 * state keeps its position in the key stream from call to call. Before setKey both pass bytes
 * through unchanged, which is how a link's key-exchange request goes out in clear.
 */
public final class Rc4Cipher {
    private final State encryptState = new State();
    private final State decryptState = new State();

    /**
     * Rekeys both directions and restarts both key streams together. It holds the same lock as
     * encrypt and decrypt, so it never lands in the middle of a buffer.
     */
    public final synchronized void setKey(byte[] key) {
        this.encryptState.init(key);
        this.decryptState.init(key);
    }

    /** Bytes from src's position to its limit, run through the key stream, in a new buffer ready to read. */
    public final ByteBuffer encrypt(ByteBuffer src) {
        int start = src.position();
        int len = src.limit() - start;
        ByteBuffer out = ByteBuffer.allocate(len);
        out.order(ByteOrder.LITTLE_ENDIAN);
        synchronized (this) {
            for (int i = 0; i < len; i++) {
                // Absolute get and put leave the positions of src and out untouched, so out reads
                // from 0 without a flip.
                out.put(i, this.encryptState.next(src.get(start + i)));
            }
        }
        return out;
    }

    /** Runs the bytes from data's position to its limit through the key stream in place. */
    public final void decrypt(ByteBuffer data) {
        int start = data.position();
        int end = data.limit();
        synchronized (this) {
            for (int i = start; i < end; i++) {
                // Done in place with absolute access, so data's position stays at start, where the
                // caller reads the result.
                data.put(i, this.decryptState.next(data.get(i)));
            }
        }
    }

    private static final class State {
        /**
         * Stays all zero until init, so every key-stream byte is 0 and the XOR passes bytes
         * through unchanged.
         */
        private final int[] s = new int[256];
        private int x;
        private int y;

        void init(byte[] key) {
            for (int i = 0; i < 256; i++) {
                this.s[i] = i;
            }
            int j = 0;
            for (int i = 0; i < 256; i++) {
                // The key repeats over the 256 steps, and its bytes are taken unsigned.
                j = (j + this.s[i] + (key[i % key.length] & 0xff)) & 0xff;
                int t = this.s[i];
                this.s[i] = this.s[j];
                this.s[j] = t;
            }
            this.x = 0;
            this.y = 0;
        }

        byte next(byte b) {
            this.x = (this.x + 1) & 0xff;
            this.y = (this.y + this.s[this.x]) & 0xff;
            int t = this.s[this.x];
            this.s[this.x] = this.s[this.y];
            this.s[this.y] = t;
            return (byte) (b ^ this.s[(this.s[this.x] + this.s[this.y]) & 0xff]);
        }
    }
}
