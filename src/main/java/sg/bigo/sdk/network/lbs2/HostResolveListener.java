/*
 * Resolve callback that stores the resolved address list in the connect task and starts one
 * LbsLink toward a single address picked from it.
 */
package sg.bigo.sdk.network.lbs2;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.util.SystemPropUtil;

final class HostResolveListener implements LbsLinkManager2.ConnectCallback {
    final LbsLinkManager2.ConnectTask connectTask;

    HostResolveListener(LbsLinkManager2.ConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    @Override
    public final void onResolved(String sessionId, byte type, String linkName, ArrayList<InetAddress> cachedAddrList, short port) {
        // When the task has already stopped, the session is marked cancelled and no link is
        // opened.
        if (!this.connectTask.isRunning()) {
            SessionStatManager.getInstance().markConnCancel(sessionId);
            return;
        }
        // linkName is compared with the configured host names, and the matching one selects which
        // of the four hostIps fields keeps this list. Both reservedHostB and lbsHostSecondary land
        // in hostIpsB, and both reservedHostC and lbsHostPrimary land in hostIpsC. A name that
        // matches none of them stores nothing, but a link is still attempted.
        if (linkName.equals(NetworkConfig.getInstance().reservedHostA)) {
            this.connectTask.hostIpsA = cachedAddrList;
        } else if (linkName.equals(NetworkConfig.getInstance().reservedHostB) ||
                linkName.equals(NetworkConfig.getInstance().lbsHostSecondary)) {
            this.connectTask.hostIpsB = cachedAddrList;
        } else if (linkName.equals(NetworkConfig.getInstance().reservedHostC) ||
                linkName.equals(NetworkConfig.getInstance().lbsHostPrimary)) {
            this.connectTask.hostIpsC = cachedAddrList;
        } else if (linkName.equals(NetworkConfig.getInstance().lbsHostTertiary)) {
            this.connectTask.hostIpsD = cachedAddrList;
        }
        InetSocketAddress addr;
        // A null or empty list falls back to a random default address from the manager, and the
        // port passed in is then not used.
        if (cachedAddrList == null || cachedAddrList.isEmpty()) {
            addr = this.connectTask.manager.randomDefaultAddress();
        } else {
            InetAddress inetAddr = SystemPropUtil.pickAddress(cachedAddrList);
            addr = new InetSocketAddress(inetAddr, port);
        }
        // A null address, meaning there was no resolved address and no default one, only logs an
        // error.
        if (addr != null) {
            LbsLink link = new LbsLink(this.connectTask.manager.context, this.connectTask.manager, type, sessionId);
            if (link.connect(addr, null)) {
                synchronized (this.connectTask.connectingLinks) {
                    this.connectTask.connectingLinks.add(link);
                }
            }
            // Only the first address chosen during the task is kept in resolvedIp; later
            // resolutions leave it unchanged.
            if (this.connectTask.resolvedIp == null) {
                this.connectTask.resolvedIp = addr.toString();
            }
            return;
        }
        Logger.error("lorlator-net-lbs", "Resolve host and get hardcode IP Error!");
    }
}
