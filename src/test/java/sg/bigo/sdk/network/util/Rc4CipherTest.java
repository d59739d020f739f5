package sg.bigo.sdk.network.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class Rc4CipherTest {
    /**
     * Reading through a duplicate leaves the buffer's position alone, so the same buffer can be
     * read again later.
     */
    private static byte[] bytes(ByteBuffer buf) {
        byte[] out = new byte[buf.remaining()];
        buf.duplicate().get(out);
        return out;
    }

    @Test
    public void eachDirectionIsOneRc4StreamThatThePeerUndoes() {
        // the classic RC4 vector: key "Key", plaintext "Plaintext"
        Rc4Cipher known = new Rc4Cipher();
        known.setKey("Key".getBytes());
        assertArrayEquals(new byte[]{(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3},
                bytes(known.encrypt(ByteBuffer.wrap("Plaintext".getBytes()))));

        byte[] key = "0123456789abcdef".getBytes();
        Rc4Cipher client = new Rc4Cipher();
        Rc4Cipher server = new Rc4Cipher();
        client.setKey(key);
        server.setKey(key);
        byte[] first = "first request frame".getBytes();
        byte[] second = "second request, in another chunk".getBytes();

        // client -> server: the stream runs on across calls and the caller's buffer stays plain
        ByteBuffer plain1 = ByteBuffer.wrap(first);
        // encrypt returns a new buffer and leaves the input plain, while decrypt works in place.
        ByteBuffer sealed1 = client.encrypt(plain1);
        ByteBuffer sealed2 = client.encrypt(ByteBuffer.wrap(second));
        assertArrayEquals(first, bytes(plain1));
        assertFalse(Arrays.equals(first, bytes(sealed1)));
        // The decrypts must run in the same order as the encrypts, because the keystream carries
        // on from one call to the next.
        server.decrypt(sealed1);
        server.decrypt(sealed2);
        assertArrayEquals(first, bytes(sealed1));
        assertArrayEquals(second, bytes(sealed2));

        // server -> client runs on its own stream, untouched by the traffic above
        ByteBuffer reply = server.encrypt(ByteBuffer.wrap(first));
        client.decrypt(reply);
        assertArrayEquals(first, bytes(reply));
    }
}
