/*
 * Runnable that passes its sequence number to the manager's handleLinkState when run, with no
 * checks of its own.
 */
package sg.bigo.sdk.network.stat2;

final class ExpireTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    ExpireTask(ProtoStatManager session, int seqNo) {
        this.session = session;
        this.seqNo = seqNo;
    }

    public final void run() {
        this.session.handleLinkState(this.seqNo);
    }
}
