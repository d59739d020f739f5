/*
 * Runnable that sleeps one second and then destroys the process it was given. Any failure,
 * including an interrupted sleep, is logged as a warning under SystemPropUtil's tag, and in that
 * case the process is left running.
 */
package sg.bigo.svcapi.util;

import sg.bigo.log.LogDelegate;

 final class ProcessKiller implements Runnable {
    final long delayMillis = 1000;
    final Process process;

    ProcessKiller(Process process) {
        this.process = process;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(this.delayMillis);
            this.process.destroy();
        } catch (Throwable e) {
            LogDelegate.warnWithThrowable(SystemPropUtil.TAG, "dump stderr failed", e);
        }
    }
}
