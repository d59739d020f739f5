package sg.bigo.sdk.network.linkd;

/**
 * Posted after each active ping with its reply deadline: checks that the link answered.
 */
final class ActivePingCheckTask implements Runnable {
    final LinkdConnection owner;

    ActivePingCheckTask(LinkdConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs at the deadline; the connection judges whether the reply came.
        this.owner.checkActivePingResponse();
    }
}
