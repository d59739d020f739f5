/*
 * Runnable that records a response for seqNo through markRecv in the current collector and ignores
 * the returned uri. Nothing happens without a collector.
 */
package sg.bigo.sdk.network.stat2;

final class ResponseTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    ResponseTask(ProtoStatManager session, int seqNo) {
        this.session = session;
        this.seqNo = seqNo;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            this.session.currentReport.markRecv(this.seqNo);
        }
    }
}
