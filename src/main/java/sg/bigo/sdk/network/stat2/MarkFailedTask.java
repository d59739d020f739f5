/*
 * Records one failed request in the manager's current collector. It finds or creates the ProtoUnit
 * stored under seqNo and counts a timeout there, which raises the request count without adding a
 * response time. Nothing happens when no collector exists.
 */
package sg.bigo.sdk.network.stat2;

import sg.bigo.log.LogDelegate;

final class MarkFailedTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    MarkFailedTask(ProtoStatManager session, int seqNo) {
        this.session = session;
        this.seqNo = seqNo;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            ProtoStatCollector.ProtoUnit protoUnit = this.session.currentReport.getProtoUnit(this.seqNo);
            if (protoUnit == null) {
                protoUnit = new ProtoStatCollector.ProtoUnit();
                this.session.currentReport.addProtoUnit(this.seqNo, protoUnit);
            }
            protoUnit.recordTimeout();
            if (LogDelegate.isVerbose()) {
                LogDelegate.warn("marksend", "markReqFailed:" + ResCodeNames.nameOf(this.seqNo));
            }
        }
    }
}
