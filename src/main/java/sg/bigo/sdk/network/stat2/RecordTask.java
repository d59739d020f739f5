package sg.bigo.sdk.network.stat2;

/**
 * Records a send; the value argument becomes the seqNo key in markSend.
 */
final class RecordTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    final int value;
    RecordTask(ProtoStatManager session, int seqNo, int value) {
        this.session = session;
        this.seqNo = seqNo;
        this.value = value;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            this.session.currentReport.markSend(this.seqNo, this.value);
        }
    }
}
