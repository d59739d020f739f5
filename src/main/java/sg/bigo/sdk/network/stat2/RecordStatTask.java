/*
 * Builds a StatEvent from the values ProtoStatManager2 posted. opCode goes to code, and costTime
 * is 0 for a failure and at least 1 for a success. resultCode goes to reqType and is -1 for an
 * untracked request.
 */
package sg.bigo.sdk.network.stat2;

final class RecordStatTask implements Runnable {
    final ProtoStatManager2 manager;
    final int opCode;
    final int costTime;
    final int resultCode;
    RecordStatTask(ProtoStatManager2 manager, int opCode, int costTime, int resultCode) {
        this.manager = manager;
        this.opCode = opCode;
        this.costTime = costTime;
        this.resultCode = resultCode;
    }

    public final void run() {
        ProtoStatManager2.StatEvent statEvent = new ProtoStatManager2.StatEvent();
        statEvent.code = this.opCode;
        statEvent.costTime = this.costTime;
        statEvent.reqType = this.resultCode;
        if (this.manager.listener != null) {
            ProtoStatManager2.StatListener listener = this.manager.listener;
        }
    }
}
