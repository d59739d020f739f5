/*
 * Runnable that, when run, asks the owner's packet sender to drop the pending send identified by
 * its value and extra arguments.
 */
package sg.bigo.sdk.network.linkd;

final class LinkdDelayedTask implements Runnable {
    final BaseLinkdManager owner;
    final int value;
    final int extra;

    LinkdDelayedTask(BaseLinkdManager owner, int value, int extra) {
        this.owner = owner;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public void run() {
        owner.packetSender.removeSend(value, extra);
    }
}
