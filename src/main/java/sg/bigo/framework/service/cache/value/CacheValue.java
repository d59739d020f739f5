package sg.bigo.framework.service.cache.value;

import java.nio.charset.Charset;

/**
 * A value written to a DiskCache, held as its bytes.
 */
public final class CacheValue {
    private final byte[] bytes;

    private CacheValue(byte[] bytes) {
        this.bytes = bytes;
    }

    public static CacheValue of(String text) {
        // Null text becomes an empty value rather than a null array, so put always has bytes to
        // write.
        return new CacheValue(text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8")));
    }

    public final byte[] getBytes() {
        // Returns the held array itself, so changing it changes the value.
        return bytes;
    }
}
