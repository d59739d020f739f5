package sg.bigo.sdk.network.linkd;

/**
 * Posted once per sequence number. When it runs, the request with that seq is timed out.
 */
final class SeqTimeoutTask implements Runnable {
    final BaseLinkdManager owner;
    final int seq;

    SeqTimeoutTask(BaseLinkdManager baseLinkdManager, int i) {
        this.owner = baseLinkdManager;
        this.seq = i;
    }

    @Override
    public final void run() {
        this.owner.packetSender.onTimeout(this.seq);
    }
}
