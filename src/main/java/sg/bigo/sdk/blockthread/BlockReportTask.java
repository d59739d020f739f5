/*
 * Runnable holding one block record for a LooperMonitor: the cost in milliseconds, the thread
 * state and a stack log. run reads the id of the monitored looper's thread.
 */
package sg.bigo.sdk.blockthread;

final class BlockReportTask implements Runnable {
	final LooperMonitor monitor;
	final int costMs;
	final Thread.State threadState;
	final String stackLog;

	@Override
	public void run() {
		final long threadId = monitor.looper.getThread().getId();
	}

	BlockReportTask(final LooperMonitor monitor, final int costMs, final Thread.State threadState, final String stackLog) {
		this.monitor = monitor;
		this.costMs = costMs;
		this.threadState = threadState;
		this.stackLog = stackLog;
	}
}
