package sg.bigo.svcapi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class TeaCipherTest {
    private static final int[] KEY = {0x01234567, 0x89abcdef, 0x13579bdf, 0x2468ace0};

    @Test
    public void encryptPadsToBlocksAndDecryptRestoresThem() {
        // The 14 bytes are padded to two 8-byte blocks, 16 bytes in all.
        byte[] plain = "udp router key".getBytes();
        byte[] sealed = TeaCipher.encrypt(plain, KEY);
        assertEquals(16, sealed.length);
        assertFalse(Arrays.equals(Arrays.copyOf(plain, 16), sealed));
        assertArrayEquals(Arrays.copyOf(plain, 16), TeaCipher.decrypt(sealed, KEY));
        // A key of three words gives an empty array, not an exception.
        assertEquals(0, TeaCipher.encrypt(plain, new int[3]).length);
    }
}
