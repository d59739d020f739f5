/*
 * Opens one LbsLink for each given address, as long as the connect task is still running.
 */
package sg.bigo.sdk.network.lbs2;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import sg.bigo.sdk.network.stat.SessionStatManager;

final class ConnectAddressesTask implements Runnable {
    final ArrayList addresses;
    final LbsLinkManager2.ConnectTask connectTask;

    ConnectAddressesTask(LbsLinkManager2.ConnectTask connectTask, ArrayList addressList) {
        this.connectTask = connectTask;
        this.addresses = addressList;
    }

    @Override
    public final void run() {
        // A task that has stopped before this runs opens no links.
        if (this.connectTask.isRunning()) {
            for (InetSocketAddress addr : (ArrayList<InetSocketAddress>) this.addresses) {
                // Each address gets its own stats session, started with the type value 9, and that
                // session id becomes the link's name.
                String sessionId = SessionStatManager.getInstance().markLbsStart(this.connectTask.manager.lbsSession, (byte) 9, null);
                LbsLink link = new LbsLink(this.connectTask.manager.context, this.connectTask.manager, (byte) 9, sessionId);
                // Only links whose connect call returned true are tracked, and the list is
                // modified under its own monitor because other callbacks add to it too.
                if (link.connect(addr, null)) {
                    synchronized (this.connectTask.connectingLinks) {
                        this.connectTask.connectingLinks.add(link);
                    }
                }
            }
        }
    }
}
