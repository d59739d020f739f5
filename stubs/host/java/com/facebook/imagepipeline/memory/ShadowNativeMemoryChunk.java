package com.facebook.imagepipeline.memory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for fresco's native memory (the natives of NativeMemoryChunk in libimagepipeline), which
 * can't load here: a Robolectric shadow that keeps each chunk as a Java byte array. A chunk's
 * address is its number in the high 32 bits, so the addresses fresco computes inside a chunk
 * (address + offset) lead back to the array and the offset. Fresco keeps downloaded images in these
 * chunks before it decodes them.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static long nativeAllocate(int size) {
        long address = NEXT.getAndIncrement() << 32;
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] out, int offset, int count) {
        System.arraycopy(chunk(address), offset(address), out, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] in, int offset, int count) {
        System.arraycopy(in, offset, chunk(address), offset(address), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        System.arraycopy(chunk(from), offset(from), chunk(to), offset(to), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return chunk(address)[offset(address)];
    }

    private static byte[] chunk(long address) {
        // A freed or unknown chunk's address finds no array and throws NullPointerException, where
        // the native code reads raw memory.
        return CHUNKS.get(address & 0xffffffff00000000L);
    }

    private static int offset(long address) {
        return (int) address;
    }
}
