/*
 * Tells the manager that a link connected, unless the link was closed after the task was posted.
 */
package sg.bigo.sdk.network.lbs2;

final class LinkConnectTask implements Runnable {
    final LbsLink link;

    LinkConnectTask(LbsLink link) {
        this.link = link;
    }

    @Override
    public final void run() {
        if (!this.link.closed) {
            this.link.manager.onConnected(this.link);
        }
    }
}
