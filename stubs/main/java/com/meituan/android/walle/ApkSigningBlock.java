/*
 * Stand-in for the walle channel library (not served): reads and replaces one id-value pair in the
 * APK Signing Block, the block that sits right before the zip central directory of a v2-signed APK
 * (layout: u64 size, pairs of u64 length + u32 id + value, u64 size, "APK Sig Block 42").
 */
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApkSigningBlock {

    /** Id of the pair that holds the channel JSON. */
    static final int CHANNEL_BLOCK_ID = 0x71777777;

    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(Charset.forName("US-ASCII"));
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private ApkSigningBlock() {
    }

    /** Offsets of a located signing block. */
    private static final class Location {
        long eocdOffset;
        long centralDirOffset;
        long blockOffset;
        Map<Integer, byte[]> pairs;
    }

    private static long findEocd(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        long maxComment = Math.min(0xffff, length - EOCD_MIN_SIZE);
        byte[] buf = new byte[4];
        for (long comment = 0; comment <= maxComment; comment++) {
            long pos = length - EOCD_MIN_SIZE - comment;
            raf.seek(pos);
            raf.readFully(buf);
            if (ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getInt() == EOCD_SIGNATURE) {
                raf.seek(pos + 20);
                int commentLength = readU16(raf);
                if (commentLength == comment) {
                    return pos;
                }
            }
        }
        return -1;
    }

    private static int readU16(RandomAccessFile raf) throws IOException {
        byte[] b = new byte[2];
        raf.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
    }

    private static long readU32(RandomAccessFile raf) throws IOException {
        byte[] b = new byte[4];
        raf.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
    }

    private static long readU64(RandomAccessFile raf) throws IOException {
        byte[] b = new byte[8];
        raf.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }

    private static Location locate(RandomAccessFile raf) throws IOException, SignatureNotFoundException {
        Location loc = new Location();
        loc.eocdOffset = findEocd(raf);
        if (loc.eocdOffset < 0) {
            throw new IOException("not a zip file");
        }
        raf.seek(loc.eocdOffset + 16);
        loc.centralDirOffset = readU32(raf);
        if (loc.centralDirOffset < 32) {
            throw new SignatureNotFoundException("no room for an APK Signing Block");
        }
        byte[] magic = new byte[16];
        raf.seek(loc.centralDirOffset - 16);
        raf.readFully(magic);
        if (!java.util.Arrays.equals(magic, MAGIC)) {
            throw new SignatureNotFoundException("no APK Signing Block before the central directory");
        }
        raf.seek(loc.centralDirOffset - 24);
        long sizeInFooter = readU64(raf);
        loc.blockOffset = loc.centralDirOffset - sizeInFooter - 8;
        if (sizeInFooter < 24 || loc.blockOffset < 0) {
            throw new SignatureNotFoundException("bad APK Signing Block size " + sizeInFooter);
        }
        raf.seek(loc.blockOffset);
        if (readU64(raf) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        loc.pairs = new LinkedHashMap<>();
        long pos = loc.blockOffset + 8;
        long end = loc.centralDirOffset - 24;
        while (pos < end) {
            raf.seek(pos);
            long pairLength = readU64(raf);
            if (pairLength < 4 || pos + 8 + pairLength > end) {
                throw new SignatureNotFoundException("bad pair in the APK Signing Block");
            }
            byte[] idBytes = new byte[4];
            raf.readFully(idBytes);
            int id = ByteBuffer.wrap(idBytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
            byte[] value = new byte[(int) (pairLength - 4)];
            raf.readFully(value);
            loc.pairs.put(id, value);
            pos += 8 + pairLength;
        }
        return loc;
    }

    /** The value stored under id, or null when there is none (or no signing block at all). */
    static byte[] read(File apk, int id) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            return locate(raf).pairs.get(id);
        } catch (SignatureNotFoundException e) {
            return null;
        } finally {
            raf.close();
        }
    }

    /** Stores value under id in the signing block, replacing any earlier value, and moves the central directory after it. */
    static void write(File apk, int id, byte[] value) throws IOException, SignatureNotFoundException {
        RandomAccessFile raf = new RandomAccessFile(apk, "rw");
        try {
            Location loc = locate(raf);
            loc.pairs.put(id, value);

            long pairsSize = 0;
            for (byte[] v : loc.pairs.values()) {
                pairsSize += 8 + 4 + v.length;
            }
            long blockSize = pairsSize + 8 + 16;
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize + 8)).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(blockSize);
            for (Map.Entry<Integer, byte[]> pair : loc.pairs.entrySet()) {
                block.putLong(4 + pair.getValue().length);
                block.putInt(pair.getKey());
                block.put(pair.getValue());
            }
            block.putLong(blockSize);
            block.put(MAGIC);

            byte[] tail = new byte[(int) (raf.length() - loc.centralDirOffset)];
            raf.seek(loc.centralDirOffset);
            raf.readFully(tail);
            long newCentralDirOffset = loc.blockOffset + block.capacity();
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt((int) (loc.eocdOffset - loc.centralDirOffset + 16), (int) newCentralDirOffset);

            raf.seek(loc.blockOffset);
            raf.write(block.array());
            raf.write(tail);
            raf.setLength(newCentralDirOffset + tail.length);
        } finally {
            raf.close();
        }
    }
}
