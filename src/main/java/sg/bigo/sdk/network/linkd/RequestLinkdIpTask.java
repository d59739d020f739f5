package sg.bigo.sdk.network.linkd;

/**
 * Asks the LBS for linkd addresses before a login that found the address pool empty.
 */
final class RequestLinkdIpTask implements Runnable {
    final BaseLinkdManager owner;
    final String name;

    RequestLinkdIpTask(BaseLinkdManager owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        // Carries the name of the login that found the pool empty.
        this.owner.requestLinkdIp(this.name, true);
    }
}
