/*
 * Decodes standard Base64 text into bytes. decode gathers the output of decodeTo in an in-memory
 * stream. decodeTo skips whitespace and control characters before each four-character group and
 * maps each character to its 6-bit value with decodeSymbol. It packs the four values into 24 bits,
 * emits up to three bytes, and stops at the first padding character.
 */
package sg.bigo.sdk.blivestat.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Decoder {
    private static final char[] alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a',
            'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
            's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', '+', '/'};

    /**
     * Upper-case letters give 0 to 25, lower-case 26 to 51 and digits 52 to 61. '=' maps to 0 so a
     * padded group can still be packed, and any other character throws.
     */
    private static int decodeSymbol(final char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 26 + 26;
        }

        switch (c) {
        case '+':
            return 62;
        case '/':
            return 63;
        case '=':
            return 0;
        default:
            throw new RuntimeException("unexpected code: " + c);
        }
    }

    public static byte[] decode(final String encoded) {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(encoded, bos);
        } catch (final IOException e) {
            // The IOException is rethrown unchecked, so callers of decode never handle a checked
            // exception.
            throw new RuntimeException();
        }
        final byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (final IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decodeTo(final String encoded, final OutputStream out) throws IOException {
        int i = 0;
        final int len = encoded.length();
        int b1, b2, b3;
        int group;
        while (true) {
            // Characters at or below a space are skipped only between groups. After that, each
            // group must have all four characters, or charAt throws for a short tail.
            while (i < len && encoded.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                break;
            }
            // Worked example: "TWE=" gives 19<<18 + 22<<12 + 4<<6 + 0 = 5071104, which is
            // 0x4D6100. That yields b1 0x4D and b2 0x61, and b3 0 is never written.
            group = (decodeSymbol(encoded.charAt(i)) << 18)
                    + (decodeSymbol(encoded.charAt(i + 1)) << 12)
                    + (decodeSymbol(encoded.charAt(i + 2)) << 6)
                    + (decodeSymbol(encoded.charAt(i + 3)));
            b1 = (group >> 16) & 0xFF;
            b2 = (group >> 8) & 0xFF;
            b3 = group & 0xFF;

            out.write(b1);
            // '=' in the third position means one byte, and in the fourth position two bytes.
            // Either one ends decoding, so text after the first padded group is ignored.
            if (encoded.charAt(i + 2) == '=') {
                break;
            }
            out.write(b2);
            if (encoded.charAt(i + 3) == '=') {
                break;
            }
            out.write(b3);
            i += 4;
        }
    }
}
