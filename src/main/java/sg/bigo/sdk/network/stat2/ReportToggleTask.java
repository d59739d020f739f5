/*
 * Runnable that hands the stored enabled flag for this manager to ProtoStatManager.runApplyActive.
 */
package sg.bigo.sdk.network.stat2;

final class ReportToggleTask implements Runnable {
    final ProtoStatManager session;
    final boolean enabled;
    ReportToggleTask(ProtoStatManager session, boolean enabled) {
        this.session = session;
        this.enabled = enabled;
    }

    public final void run() {
        ProtoStatManager.runApplyActive(this.session, this.enabled);
    }
}
