/*
 * Resolves a pending send for seqNo in the current collector. With settings2 enabled, it records
 * the response through markRecv and counts eventCode for the matched uri. With settings2 disabled,
 * it only cancels the pending send.
 */
package sg.bigo.sdk.network.stat2;

final class ResolveTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    final short eventCode;
    ResolveTask(ProtoStatManager session, int seqNo, short eventCode) {
        this.session = session;
        this.seqNo = seqNo;
        this.eventCode = eventCode;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            if (this.session.appConfig.getSettings2().getEnabled()) {
                int uri = this.session.currentReport.markRecv(this.seqNo);
                // A uri of 0 means no pending send matched, so no event is counted.
                if (uri != 0) {
                    this.session.currentReport.recordEvent(uri, this.eventCode);
                    return;
                }
                return;
            }
            this.session.currentReport.markCanceled(this.seqNo);
        }
    }
}
