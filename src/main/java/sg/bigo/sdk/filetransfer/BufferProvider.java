/*
 * Declares one method that hands a ByteBuffer to its callers.
 */
package sg.bigo.sdk.filetransfer;

import java.nio.ByteBuffer;

public interface BufferProvider {
    ByteBuffer getBuffer();
}
