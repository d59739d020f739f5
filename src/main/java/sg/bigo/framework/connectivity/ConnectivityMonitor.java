/*
 * Initializes the HTTP service from the provider's client and service when a provider is given,
 * then registers a ConnectivityReceiver for connectivity-change broadcasts, whether or not a
 * provider was given.
 */
package sg.bigo.framework.connectivity;

import android.content.IntentFilter;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.framework.net.HttpProvider;
import sg.bigo.framework.service.http.core.HttpServiceImpl;

public final class ConnectivityMonitor {
    public static void init(HttpProvider httpProvider) {
        if (httpProvider != null) {
            HttpServiceImpl.init(httpProvider.getClient(), httpProvider.getService());
        }
        BroadcastUtils.registerReceiver(new ConnectivityReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}
