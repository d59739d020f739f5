/*
 * Resolves one host on a background thread and delivers exactly one address list to the callback
 * through the manager's handler. If the policy cache holds more than one address, that cached list
 * is posted at once and DNS still runs to refresh the cache. Otherwise the callback waits for the
 * fresh DNS result, which may be empty. A failed lookup of the main host falls back to the
 * configured extra host, and results with more than one address are written back to the cache.
 */
package sg.bigo.sdk.network.lbs2;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.stat.SessionStatManager;

final class HostResolveThread extends Thread {
    final LbsLinkManager2.ConnectCallback callback;
    final String host;
    final String linkName;
    final LbsLinkManager2 manager;
    final short port;
    final byte type;

    HostResolveThread(LbsLinkManager2 mgr, String host, byte type, String linkName, LbsLinkManager2.ConnectCallback callback, short port) {
        this.manager = mgr;
        this.host = host;
        this.type = type;
        this.linkName = linkName;
        this.callback = callback;
        this.port = port;
    }

    @Override
    public final void run() {
        Logger.info("lorlator-net-lbs", "BaseLbsLinkManager.getLbsAddresses hostname=" + this.host);
        // The stats session id started here travels with every posted task and is the session that
        // the callback reports on.
        String sessionId = SessionStatManager.getInstance().markLbsStart(this.manager.lbsSession, this.type, this.host);
        ArrayList<InetAddress> cachedAddrs = this.manager.config.getPolicy().getResolvedAddresses(this.linkName, this.host);
        int cachedAddrCount = cachedAddrs == null ? 0 : cachedAddrs.size();
        // Example: three cached addresses post them right away, and the save task further down is
        // skipped because the count is above one.
        if (cachedAddrCount > 1) {
            this.manager.handler.post(new ResolvedAddressesTask(this, sessionId, cachedAddrs));
        }
        ArrayList ipList = new ArrayList();
        InetAddress[] addresses = null;
        try {
            ProtoStatManager2.getInstance().markRequest(132, this);
            // getAllByName throws rather than returning null on failure, so addresses stays null
            // only when the catch block runs.
            addresses = InetAddress.getAllByName(this.host);
            ProtoStatManager2.getInstance().markResponse(132, this);
        } catch (Exception e) {
            Logger.warnWithThrowable("lorlator-net-lbs", "resolve " + this.host + " failed", e);
            ProtoStatManager2.getInstance().markFailed(132, this);
        }
        if (addresses != null && addresses.length > 0) {
            SessionStatManager.getInstance().markLbsDnsDetail(sessionId, (byte) 2);
        }
        // The extra host is tried only after the main lookup has thrown, not when it succeeded.
        if (addresses == null && NetworkConfig.getInstance().lbsHostExtra != null) {
            try {
                addresses = InetAddress.getAllByName(NetworkConfig.getInstance().lbsHostExtra);
            } catch (Exception e2) {
                Logger.warnWithThrowable("lorlator-net-lbs", "resolve backup " + NetworkConfig.getInstance().lbsHostExtra + " failed", e2);
            }
            if (addresses != null && addresses.length > 0) {
                SessionStatManager.getInstance().markLbsDnsDetail(sessionId, (byte) 3);
            }
        }
        if (addresses != null) {
            ipList.addAll(Arrays.asList(addresses));
        }
        // This is the counterpart of the earlier check, so for any cache size exactly one of the
        // two tasks is posted. The list may be empty, and the listener handles that case.
        if (cachedAddrCount <= 1) {
            this.manager.handler.post(new ResolvedAddressesSaveTask(this, sessionId, ipList));
        }
        // A single resolved address is passed to the callback but is not saved to the cache.
        if (addresses != null && addresses.length > 1) {
            this.manager.config.getPolicy().saveResolvedAddresses(this.linkName, this.host, ipList);
        }
    }
}
