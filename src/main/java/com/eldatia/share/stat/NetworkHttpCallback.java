/*
 * Forwards HTTP client lifecycle events to stat and DNS components. Ping failures go to both the
 * network reporter and the proto stats. New requests are handed to markLongRequest, and DNS
 * results are stored for upload stats. Cache resets refresh the HttpDNS hosts. The class keeps no
 * state of its own.
 */
package com.eldatia.share.stat;

import android.support.annotation.Nullable;

import com.eldatia.share.httpdns.HttpDnsManager;
import com.eldatia.share.proto.networkclient.http.ProtoHttpStats;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Request;

import sg.bigo.framework.service.http.core.HttpEventListener;
import sg.bigo.sdk.network.stat.report.NetworkStatReporter;

public final class NetworkHttpCallback implements HttpEventListener {
    @Override
    public final void onPingFailed(String url, String urlType) {
        NetworkStatReporter.getInstance().reportPingFailed(url, urlType);
        ProtoHttpStats.getInstance().transferUrlType(url, urlType);
    }

    @Override
    public final void onRequestCreated(Request request) {
        ProtoHttpStats.getInstance().markLongRequest(request);
    }

    @Override
    public final void onDnsResolved(String host, @Nullable List<InetAddress> addresses, @Nullable List<InetAddress> backupAddresses) {
        UploadStatTracker.setDnsInfo(host, addresses, backupAddresses);
    }

    @Override
    public final void onCacheReset() {
        HttpDnsManager.refreshHosts();
    }
}
