package sg.bigo.framework.crash;

/**
 * A runnable that will wait a specified timeout, and then destroy a Process.
 */
final class ProcessKiller implements Runnable {
    final Process process;
    /**
     * Fixed 5-second limit; after it the process is destroyed even if it has finished output.
     */
    final long timeoutMillis = 5000L;

    /**
     * Construct a ProcessKiller.
     *
     * @param process       The process to kill.
     */
    ProcessKiller(Process process) {
        this.process = process;
    }

    /**
     * Sleep the specified amount of time, then destroy the specified process.
     */
    @Override
    public final void run() {
        try {
            // Sleep for the specified timeout
            Thread.sleep(timeoutMillis);

            // Destroy the process
            process.destroy();
        } catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
