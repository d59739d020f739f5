/*
 * Sends each queued LinkdConnStat as its own ConnStatReport through the manager's connection, with
 * a StatSendCallback per send. Each record is marshalled little-endian into a buffer of exactly
 * size() bytes. That buffer's backing array becomes the payload.
 */
package sg.bigo.sdk.network.stat;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.AppConfig;

final class PendingStatsSender implements Runnable {
	final ConnStatManager manager;
	final List statsList;

	PendingStatsSender(ConnStatManager manager, List statList) {
		this.manager = manager;
		this.statsList = statList;
	}

	@Override
	public final void run() {
		for (LinkdConnStat s : (List<LinkdConnStat>) statsList) {
			ConnStatReport report = new ConnStatReport();
			report.uid = 266241;
			ByteBuffer buf = ByteBuffer.allocate(s.size());
			buf.order(ByteOrder.LITTLE_ENDIAN);
			s.marshall(buf);
			((Buffer) buf).flip();
			report.payload = buf.array();
			report.extraFlag = AppConfig.getInstance().appId;
			manager.connInfo.send(report, new StatSendCallback(this, report));
			LogDelegate.info("LinkdConnStatManager", "try send last LinkdConnStat seq "
					+ report.seq() + "\n" + s.toString());
		}
	}
}
