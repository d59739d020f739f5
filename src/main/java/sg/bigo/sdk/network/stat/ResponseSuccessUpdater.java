/*
 * Applies one response time to ConnStatManager2's shared counters under its lock. A duration of 1
 * to 59 999 ms counts a response and sets the average to startTs / responseTimes. Any other value
 * removes one counted request, never going below 0.
 */
package sg.bigo.sdk.network.stat;

import sg.bigo.log.LogDelegate;

final class ResponseSuccessUpdater implements Runnable {
	final ConnStatManager2 owner;
	final int durationMs;

	ResponseSuccessUpdater(ConnStatManager2 owner, int duration) {
		this.owner = owner;
		this.durationMs = duration;
	}

	@Override
	public final void run() {
		synchronized (owner.lock) {
			if (durationMs > 0 && durationMs < 60000) {
				owner.stats.responseTimes++;
				owner.stats.startTs += durationMs;
				if (owner.stats.responseTimes != 0) {
					owner.stats.responseUseTimeAvg = (int) (owner.stats.startTs / owner.stats.responseTimes);
				}
			} else {
				owner.stats.requestTimes--;
				if (owner.stats.requestTimes < 0) {
					owner.stats.requestTimes = 0;
				}
			}
			LogDelegate.verbose(
					"ConnStatManager",
					"addResponseSuccessTimes:" + owner.stats.responseTimes
							+ ", avg:" + owner.stats.responseUseTimeAvg);
			ConnStatManager2.notifyStatsChanged(owner);
		}
	}
}
