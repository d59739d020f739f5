/*
 * Keeps the HTTP client's DNS data in step with the network. refreshHosts starts a background host
 * lookup, and link state changes feed the current client IP to the HTTP client.
 */
package com.eldatia.share.httpdns;

import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.config.ConfigServiceProxy;

import sg.bigo.common.NetworkUtils;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.link.ConnStatListener;

public final class HttpDnsManager implements ConnStatListener {

    public HttpDnsManager(){}

    public static void refreshHosts() {
        // A lookup runs only when the service is bound, the device has a network and the link is
        // connected; otherwise the call does nothing.
        if (!YYGlobals.isServiceBound() || !NetworkUtils.isNetworkConnected() || !LinkdManager.isConnected()) {
            return;
        }
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND,new HostFetchTask());
    }

    @Override
    public void onLinkdConnStat(int stat) {
        LogDelegate.debug("HttpDns", "onLinkdConnStat:" + stat);
        // Only state 2 is acted on; every other state is logged and ignored.
        if (stat == 2) {
            int clientIp = ConfigServiceProxy.getClientIp();
            ServiceRegistry.get(HttpClient.class).onNetworkChanged(clientIp);
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int uid, byte[] cookie) {
    }
}
