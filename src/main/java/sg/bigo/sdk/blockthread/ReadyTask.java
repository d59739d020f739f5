/*
 * Runnable that sets the given LooperMonitor's status to STATUS_READY when run.
 */
package sg.bigo.sdk.blockthread;

final class ReadyTask implements Runnable {
	final LooperMonitor monitor;

	ReadyTask(final LooperMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		monitor.status = LooperMonitor.Status.STATUS_READY;
	}
}
