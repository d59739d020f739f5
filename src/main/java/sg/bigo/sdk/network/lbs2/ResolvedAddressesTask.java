/*
 * Delivers the cached addresses of a HostResolveThread to its callback on the handler thread,
 * after marking the session's DNS detail as 1.
 */
package sg.bigo.sdk.network.lbs2;

import java.util.ArrayList;

import sg.bigo.sdk.network.stat.SessionStatManager;

final class ResolvedAddressesTask implements Runnable {
    final ArrayList addresses;
    final HostResolveThread thread;
    final String session;

    ResolvedAddressesTask(HostResolveThread thread, String sessionId, ArrayList addressList) {
        this.thread = thread;
        this.session = sessionId;
        this.addresses = addressList;
    }

    @Override
    public final void run() {
        SessionStatManager.getInstance().markLbsDnsDetail(this.session, (byte) 1);
        // As in the save task, the host takes the linkName position in the callback.
        this.thread.callback.onResolved(this.session, this.thread.type, this.thread.host, this.addresses, this.thread.port);
    }
}
