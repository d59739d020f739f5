/*
 * Handler contract: consume a buffer frame, then report whether it is finished or valid.
 */
package sg.bigo.svcapi;

import java.nio.ByteBuffer;

public interface FrameHandler {
    boolean handleFrame(ByteBuffer buffer, int value, boolean first, boolean second);

    boolean isFinished();

    boolean isValid();
}
