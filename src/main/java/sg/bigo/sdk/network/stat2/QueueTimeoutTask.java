/*
 * Runnable that counts a timeout for seqNo in the manager's current collector through markTimeout,
 * which also drops the pending send. Nothing happens without a collector.
 */
package sg.bigo.sdk.network.stat2;

final class QueueTimeoutTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    QueueTimeoutTask(ProtoStatManager session, int seqNo) {
        this.session = session;
        this.seqNo = seqNo;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            this.session.currentReport.markTimeout(this.seqNo);
        }
    }
}
