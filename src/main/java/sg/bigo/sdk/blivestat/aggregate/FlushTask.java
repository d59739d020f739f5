/*
 * Runs a StatAggregator flush from the scheduler, clearing flushFuture first so a later
 * scheduleFlush can schedule a new task.
 */
package sg.bigo.sdk.blivestat.aggregate;

final class FlushTask implements Runnable {
	final StatAggregator aggregator;

	FlushTask(final StatAggregator aggregator) {
		this.aggregator = aggregator;
	}

	@Override
	public void run() {
		aggregator.flushFuture = null;
		aggregator.flush();
	}
}
