/*
 * Receives events from the HTTP layer: uploadFile's built request, ping failures, DNS results from
 * the HTTP DNS cache or the system resolver, and cache resets.
 */
package sg.bigo.framework.service.http.core;

import android.support.annotation.Nullable;

import java.net.InetAddress;
import java.util.List;

import okhttp3.Request;

public interface HttpEventListener {
    void onRequestCreated(Request request);

    void onPingFailed(String host, String message);

    void onDnsResolved(String host, @Nullable List<InetAddress> dnsAddresses,
                       @Nullable List<InetAddress> systemAddresses);

    void onCacheReset();
}
