package com.eldatia.share.httpdns;

import android.os.IBinder;

import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.setting.HostRsp;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.log.LogDelegate;

import java.util.Map;

/**
 * Receives the host lookup result and pushes it into the shared HTTP client's DNS cache, keyed by
 * the current client IP.
 */
final class HostsCallback implements HostRsp {

    final HostFetchTask task;

    HostsCallback(HostFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onHostResult(Map hosts) {
        LogDelegate.debug("HttpDns", "onGetHostSuccess hosts:" + hosts);
        int clientIp = ConfigServiceProxy.getClientIp();
        // The refreshed cache is tagged with the client IP read just before, so entries from
        // one network are not mixed with another.
        ServiceRegistry.get(HttpClient.class).refreshDnsCache(hosts, clientIp);
    }

    @Override
    public final void onHostCode(int resCode) {
        // A failure code is only logged; the existing DNS cache is left unchanged.
        LogDelegate.debug("HttpDns", "onGetHostFail resCode:" + resCode);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
