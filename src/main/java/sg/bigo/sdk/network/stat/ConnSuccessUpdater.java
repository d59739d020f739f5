/*
 * Applies one connect outcome to ConnStatManager2's shared counters under its lock, then calls
 * notifyStatsChanged. A duration of 1 to 59 999 ms counts as a success; any other value removes
 * one attempt, never going below 0.
 */
package sg.bigo.sdk.network.stat;

import sg.bigo.log.LogDelegate;

final class ConnSuccessUpdater implements Runnable {
	final ConnStatManager2 owner;
	final int durationMs;

	ConnSuccessUpdater(ConnStatManager2 owner, int duration) {
		this.owner = owner;
		this.durationMs = duration;
	}

	@Override
	public final void run() {
		synchronized (owner.lock) {
			// e.g. lastTs 3 000 with 2 successes, then 1 500 ms gives lastTs 4 500, count 3 and
			// average 1 500.
			if (durationMs > 0 && durationMs < 60000) {
				owner.stats.connectSuccessTimes++;
				owner.stats.lastTs += durationMs;
				if (owner.stats.connectSuccessTimes != 0) {
					owner.stats.connectUseTimeAvg = (int) (owner.stats.lastTs / owner.stats.connectSuccessTimes);
				}
			} else {
				owner.stats.connectTimes--;
				if (owner.stats.connectTimes < 0) {
					owner.stats.connectTimes = 0;
				}
			}
			LogDelegate.verbose(
					"ConnStatManager",
					"addConnectionSuccessTimes:" + owner.stats.connectSuccessTimes
							+ ", avg:" + owner.stats.connectUseTimeAvg);
			ConnStatManager2.notifyStatsChanged(owner);
		}
	}
}
