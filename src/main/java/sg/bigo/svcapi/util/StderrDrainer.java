/*
 * Reads and discards a process's standard error in 4096-byte chunks until the stream ends, so the
 * error pipe keeps being emptied. Any exception stops the loop and is logged as a warning.
 */
package sg.bigo.svcapi.util;

import java.io.InputStream;
import sg.bigo.log.LogDelegate;

 final class StderrDrainer implements Runnable {
    final Process process;

    StderrDrainer(Process process) {
        this.process = process;
    }

    @Override
    public final void run() {
        try {
            InputStream err = this.process.getErrorStream();
            byte[] buf = new byte[4096];
            while (true) {
                // read(byte[]) blocks until data arrives and returns -1 only at end of stream, so
                // the loop waits rather than spins.
                if (!(err.read(buf) >= 0)) {
                    return;
                }
            }
        } catch (Exception e) {
            LogDelegate.warnWithThrowable(SystemPropUtil.TAG, "dump stderr failed", e);
        }
    }
}
