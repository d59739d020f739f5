package sg.bigo.framework.crash;

import java.io.InputStream;

/**
 * A runnable which will continually drain an InputStream until the EOF is reached.
 * Calls Process.getErrorStream() and drains the error stream using StreamDrainer.
 */
final class StreamDrainer implements Runnable {
    final Process process;

    /**
     * Construct a StreamDrainer with the specified Process.
     *
     * @param process the Process to drain.
     */
    StreamDrainer(Process process) {
        this.process = process;
    }

    /**
     * Drain the error stream of the specified process.
     */
    @Override
    public final void run() {
        try {
            // Retrieve the error stream
            InputStream errorStream = this.process.getErrorStream();

            // Drain the error stream
            final byte workspace[] = new byte[4096];
            while (errorStream.read(workspace) >= 0) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
