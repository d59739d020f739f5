package sg.bigo.sdk.network.stat2;

/**
 * Records a send of uri keyed by the session id, which markSend takes as the seqNo.
 */
final class RecordTask implements Runnable {
    final ProtoStatManager session;
    final int uri;
    final int sessionId;
    RecordTask(ProtoStatManager session, int uri, int sessionId) {
        this.session = session;
        this.uri = uri;
        this.sessionId = sessionId;
    }

    public final void run() {
        if (this.session.currentReport != null) {
            this.session.currentReport.markSend(this.uri, this.sessionId);
        }
    }
}
