/*
 * Resolves seqNo in the current collector: it counts a timeout when settings2 is enabled and
 * otherwise cancels the send so it leaves no trace in the stats. Nothing happens without a
 * collector.
 */
package sg.bigo.sdk.network.stat2;

final class TimeoutTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    TimeoutTask(ProtoStatManager session, int seqNo) {
        this.session = session;
        this.seqNo = seqNo;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            if (this.session.appConfig.getSettings2().getEnabled()) {
                this.session.currentReport.markTimeout(this.seqNo);
            } else {
                this.session.currentReport.markCanceled(this.seqNo);
            }
        }
    }
}
