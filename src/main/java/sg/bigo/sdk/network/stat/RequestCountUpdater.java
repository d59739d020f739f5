/*
 * Adds one request to ConnStatManager2's shared counters under its lock and notifies the owner;
 * ResponseSuccessUpdater takes it back for an out-of-range response time.
 */
package sg.bigo.sdk.network.stat;

import sg.bigo.log.LogDelegate;

final class RequestCountUpdater implements Runnable {
	final ConnStatManager2 owner;

	RequestCountUpdater(ConnStatManager2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		synchronized (owner.lock) {
			owner.stats.requestTimes++;
			LogDelegate.verbose("ConnStatManager",
					"addRequestTimes:" + owner.stats.requestTimes);
			ConnStatManager2.notifyStatsChanged(owner);
		}
	}
}
