package sg.bigo.sdk.network.linkd;

/**
 * Posted by removeSendsByResUri. When it runs, every pending request waiting for that response uri is
 * dropped.
 */
final class SeqTimeoutTask implements Runnable {
    final BaseLinkdManager owner;
    final int resUri;

    SeqTimeoutTask(BaseLinkdManager baseLinkdManager, int resUri) {
        this.owner = baseLinkdManager;
        this.resUri = resUri;
    }

    @Override
    public final void run() {
        this.owner.packetSender.removeSendsByResUri(this.resUri);
    }
}
