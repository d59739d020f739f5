/*
 * Delivers the fresh DNS result of a HostResolveThread to its callback on the manager's handler
 * thread.
 */
package sg.bigo.sdk.network.lbs2;

import java.util.ArrayList;

final class ResolvedAddressesSaveTask implements Runnable {
    final ArrayList addresses;
    final HostResolveThread thread;
    final String session;

    ResolvedAddressesSaveTask(HostResolveThread thread, String sessionId, ArrayList addressList) {
        this.thread = thread;
        this.session = sessionId;
        this.addresses = addressList;
    }

    @Override
    public final void run() {
        // The thread's host is passed in the linkName position, so listeners compare the host name
        // against their configuration.
        this.thread.callback.onResolved(this.session, this.thread.type, this.thread.host, this.addresses, this.thread.port);
    }
}
