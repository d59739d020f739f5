/*
 * Fetches ConnStatManager2's accumulated counters and reports them through its statSender with a
 * new sequence id. The fetch happens before any check. A missing sender, or a snapshot whose ten
 * counters are all zero or below, sends nothing.
 */
package sg.bigo.sdk.network.stat;

import sg.bigo.log.LogDelegate;

final class ConnStatsSender implements Runnable {
	final ConnStatManager2 owner;

	ConnStatsSender(ConnStatManager2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		boolean allZero;
		ConnectionStats current = owner.fetchAndResetStats();
		if (owner.statSender != null) {
			allZero = current.connectTimes <= 0
					&& current.connectSuccessTimes <= 0
					&& current.connectUseTimeAvg <= 0
					&& current.requestTimes <= 0
					&& current.responseTimes <= 0
					&& current.responseUseTimeAvg <= 0
					&& current.wifiTrafficIn <= 0
					&& current.wifiTrafficOut <= 0
					&& current.mobileTrafficIn <= 0
					&& current.mobileTrafficOut <= 0;
		} else {
			allZero = true;
		}
		// A sequence id is drawn only for a snapshot that is sent; the same id is stored in it and
		// passed to the report call.
		if (!allZero) {
			int id = owner.sdkInfo.nextSeqId();
			current.seqId = id;
			LogDelegate.verbose("ConnStatManager", "connStats seqId=" + id);
			LogDelegate.verbose("ConnStatManager", "send connStats:[" + current.toString() + "]");
			owner.statSender.reportStatWithTwoCodes(current, ConnectionStats.defaultVersion, id);
		}
	}
}
