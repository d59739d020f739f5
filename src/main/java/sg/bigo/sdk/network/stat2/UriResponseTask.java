package sg.bigo.sdk.network.stat2;

final class UriResponseTask implements Runnable {

    final ProtoStatManager owner;
    final int uri;
    /**
     * Holds the send count passed from markSend, despite its name.
     */
    final int code;

    UriResponseTask(ProtoStatManager owner, int uri, int code) {
        this.owner = owner;
        this.uri = uri;
        this.code = code;
    }

    @Override
    public final void run() {
        // The collector may have been archived before this task runs, so null is checked again.
        if (owner.currentReport != null) {
            owner.currentReport.markSend(uri, code);
        }
    }
}
