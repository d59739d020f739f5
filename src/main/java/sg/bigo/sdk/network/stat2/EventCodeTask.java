/*
 * Runnable that passes one event code for a sequence number to the manager's current session
 * through queueEvent. The int code is narrowed to short, and nothing happens when no session
 * exists.
 */
package sg.bigo.sdk.network.stat2;

final class EventCodeTask implements Runnable {
    final ProtoStatManager session;
    final int seqNo;
    final int eventCode;
    EventCodeTask(ProtoStatManager session, int seqNo, int eventCode) {
        this.session = session;
        this.seqNo = seqNo;
        this.eventCode = eventCode;
    }

    public final void run() {
        if (this.session.currentSession != null) {
            this.session.currentSession.queueEvent(this.seqNo, (short) this.eventCode);
        }
    }
}
