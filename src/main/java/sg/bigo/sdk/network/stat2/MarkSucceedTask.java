/*
 * Records one successful response time in the manager's current collector. It finds or creates the
 * ProtoUnit stored under seqNo and adds respTime to it. Nothing happens when no collector exists.
 */
package sg.bigo.sdk.network.stat2;

import sg.bigo.log.LogDelegate;

final class MarkSucceedTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    final int respTime;
    MarkSucceedTask(ProtoStatManager session, int seqNo, int respTime) {
        this.session = session;
        this.seqNo = seqNo;
        this.respTime = respTime;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            ProtoStatCollector.ProtoUnit protoUnit = this.session.currentReport.getProtoUnit(this.seqNo);
            if (protoUnit == null) {
                protoUnit = new ProtoStatCollector.ProtoUnit();
                this.session.currentReport.addProtoUnit(this.seqNo, protoUnit);
            }
            // addDuration ignores non-positive times and stops at 255 entries, so a respTime of 0
            // records nothing at all.
            protoUnit.addDuration(this.respTime);
            if (LogDelegate.isVerbose()) {
                LogDelegate.info("marksend", "markReqSucceed:" + ResCodeNames.nameOf(this.seqNo) + " -> " + this.respTime);
            }
        }
    }
}
