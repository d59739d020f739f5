/*
 * Callback for one PendingStatsSender report: a response logs the report's sequence number, and a
 * timeout does nothing, so this class neither retries nor re-queues the record.
 */
package sg.bigo.sdk.network.stat;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class StatSendCallback extends RequestCallback<ConnStatRequest> {
	final ConnStatReport report;
	final PendingStatsSender sender;

	StatSendCallback(PendingStatsSender sender, 
			ConnStatReport report) {
		this.sender = sender;
		this.report = report;
	}

	@Override
	public final void onResponse(ConnStatRequest resp) {
		LogDelegate.info("LinkdConnStatManager", "LinkdConnStat send suc " + report.seq());
	}

	@Override
	public final void onTimeout() {
	}
}
