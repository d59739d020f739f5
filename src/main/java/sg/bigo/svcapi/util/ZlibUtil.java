/*
 * Compresses and decompresses whole byte arrays in the zlib format with Deflater and Inflater,
 * gathering output in 1 KB chunks into a byte stream. Both log and fall back to their input on
 * error, and both call end() to free the native zlib state when done.
 */
package sg.bigo.svcapi.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import sg.bigo.common.IoUtils;
import sg.bigo.log.LogDelegate;

public final class ZlibUtil {
    // On failure the input is returned unchanged.
    public static byte[] inflate(byte[] compressedData) {
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(compressedData);
        // The buffer starts at the input size and grows when the decompressed data is larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(compressedData.length);
        byte[] result = compressedData;
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // Getting no output while more input or a preset dictionary is needed means the
                // data is truncated or needs a dictionary; throwing here keeps the loop from
                // spinning forever.
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                bos.write(buf, 0, count);
            }
            result = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            LogDelegate.error("CompressUtil", "zlib uncompress failed");
        } finally {
            IoUtils.closeQuietly(bos);
        }
        decompresser.end();
        return result;
    }

    // On failure the input is returned unchanged.
    public static byte[] deflate(byte[] content) {
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(content);
        // finish() marks all input as given, so deflate() eventually flushes everything and
        // finished() turns true, which ends the loop.
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(content.length);
        byte[] result = content;
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                bos.write(buf, 0, compresser.deflate(buf));
            }
            result = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            LogDelegate.error("CompressUtil", "zlib compress failed");
        } finally {
            IoUtils.closeQuietly(bos);
        }
        compresser.end();
        return result;
    }
}
