/*
 * Hands a failed link to its manager's onError on the handler thread.
 */
package sg.bigo.sdk.network.lbs2;

final class LinkFailTask implements Runnable {
    final LbsLink link;

    LinkFailTask(LbsLink link) {
        this.link = link;
    }

    @Override
    public final void run() {
        this.link.manager.onError(this.link);
    }
}
