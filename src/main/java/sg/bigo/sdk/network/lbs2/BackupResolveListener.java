/*
 * Fallback resolve callback that adds two addresses picked from the resolved list, each on the
 * reported port, to a list it shares with its creator, and then hands that whole list to the
 * connect task's tryProxyList.
 */
package sg.bigo.sdk.network.lbs2;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import sg.bigo.svcapi.util.SystemPropUtil;

final class BackupResolveListener implements LbsLinkManager2.ConnectCallback {
    /**
     * Belongs to the creator and is changed in place, so entries added by earlier calls are still
     * there when later ones run.
     */
    final ArrayList addresses;
    final LbsLinkManager2.ConnectTask connectTask;

    BackupResolveListener(LbsLinkManager2.ConnectTask connectTask, ArrayList addressList) {
        this.connectTask = connectTask;
        this.addresses = addressList;
    }

    @Override
    public final void onResolved(String sessionId, byte type, String linkName, ArrayList<InetAddress> cachedAddrList, short port) {
        this.addresses.add(new InetSocketAddress(SystemPropUtil.pickAddress(cachedAddrList), port));
        this.addresses.add(new InetSocketAddress(SystemPropUtil.pickAddress(cachedAddrList), port));
        this.connectTask.tryProxyList(sessionId, this.addresses);
    }
}
