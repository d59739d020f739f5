/*
 * Adds one batch of received and sent byte counts to ConnStatManager2's shared counters under its
 * lock, then notifies the owner. netType 1 goes to the wifi totals and any other value to the
 * mobile totals.
 */
package sg.bigo.sdk.network.stat;

import sg.bigo.log.LogDelegate;

final class TrafficUpdater implements Runnable {
	final ConnStatManager2 owner;
	final int netType;
	final int recvBytes;
	final int sendBytes;

	TrafficUpdater(ConnStatManager2 owner, int netType, int recvBytes, int sendBytes) {
		this.owner = owner;
		this.netType = netType;
		this.recvBytes = recvBytes;
		this.sendBytes = sendBytes;
	}

	@Override
	public final void run() {
		synchronized (owner.lock) {
			if (netType == 1) {
				owner.stats.wifiTrafficIn += recvBytes;
				owner.stats.wifiTrafficOut += sendBytes;
			} else {
				owner.stats.mobileTrafficIn += recvBytes;
				owner.stats.mobileTrafficOut += sendBytes;
			}
			LogDelegate.verbose(
					"ConnStatManager",
					"addTrafficInfo net:" + netType + ", sendBytes:" + sendBytes +
							", recvBytes:" + recvBytes);
			ConnStatManager2.notifyStatsChanged(owner);
		}
	}
}
