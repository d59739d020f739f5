/*
 * Posted by ProtoStatManager.markIgnored; on the handler thread it cancels the given id in the
 * current collector, if there is one.
 */
package sg.bigo.sdk.network.stat2;

final class UriIgnoreTask implements Runnable {

    final ProtoStatManager owner;
    final int arg;

    UriIgnoreTask(ProtoStatManager owner, int arg) {
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        if (owner.currentReport != null) {
            owner.currentReport.markCanceled(arg);
        }
    }
}
