package sg.bigo.sdk.network.proxy;

/**
 * Posted by ProxyManager.init: fetches the proxy addresses once the service has settled.
 */
final class ProxyInitTask implements Runnable {
    final ProxyManager manager;

    ProxyInitTask(ProxyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Resolution starts only when this task runs, not during init itself.
        this.manager.startResolve();
    }
}
