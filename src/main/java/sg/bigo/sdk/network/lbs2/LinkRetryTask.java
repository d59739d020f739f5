/*
 * Runs the connect task's cancalFirst on the handler thread, passing the flag chosen when the task
 * was created.
 */
package sg.bigo.sdk.network.lbs2;

final class LinkRetryTask implements Runnable {
    final boolean cancel;
    final LbsLinkManager2.ConnectTask connectTask;

    LinkRetryTask(LbsLinkManager2.ConnectTask connectTask, boolean cancelActive) {
        this.connectTask = connectTask;
        this.cancel = cancelActive;
    }

    @Override
    public final void run() {
        this.connectTask.cancalFirst(this.cancel);
    }
}
