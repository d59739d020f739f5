/*
 * Posted by ProtoStatManager.markSend from off the looper thread. It replays the send into
 * whichever collector is current when the task runs, which may differ from the one current when it
 * was posted.
 */
package sg.bigo.sdk.network.stat2;

final class UriResponseTask implements Runnable {

    final ProtoStatManager owner;
    final int uri;
    final int seqNo;

    UriResponseTask(ProtoStatManager owner, int uri, int seqNo) {
        this.owner = owner;
        this.uri = uri;
        this.seqNo = seqNo;
    }

    @Override
    public final void run() {
        if (owner.currentReport != null) {
            owner.currentReport.markSend(uri, seqNo);
        }
    }
}
