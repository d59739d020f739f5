/*
 * Handles the answer to one host request made by IpListFetcher. A 200 response with a non-empty
 * body is decrypted into JSON, and three optional lists are read from it. ip_list becomes linkd
 * addresses, url_list becomes versioned URLs and proxy_list becomes versioned proxy addresses,
 * each pushed to the MasalaClient's linkdCallback. Hosts still pending go to blivestatIdProvider
 * after a failure, or after any success that yielded no linkd address.
 */
package com.eldatia.share.proto;

import android.text.TextUtils;

import com.eldatia.share.utils.DeviceInfoUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

final class IpListResponseHandler implements sg.bigo.framework.service.http.core.ResponseCallback {
    final IpListFetcher owner;
    /**
     * Hosts not yet tried. Cleared once ip_list yields at least one usable address, so nothing is
     * passed on at the end of onSuccess.
     */
    final List pendingHosts;

    IpListResponseHandler(IpListFetcher ipListFetcher, List list) {
        owner = ipListFetcher;
        pendingHosts = list;
    }

    @Override
    public final void onSuccess(int resultCode, String result) {
        LogDelegate.debug("YYClient", "mHttpReqHandler onSuccess resultCode: " + resultCode + " result: " + result);
        if (resultCode == 200 && !TextUtils.isEmpty(result)) {
            // A null result skips all three lists and falls straight through to the pending-host
            // step.
            JSONObject json = DeviceInfoUtils.parseEncryptedJson(result.trim());
            if (json != null) {
                JSONArray jsonList = json.optJSONArray("ip_list");
                if (jsonList != null) {
                    ArrayList addresses = new ArrayList();
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject entry = jsonList.optJSONObject(i);
                        String ip = entry.optString("ip");
                        // The port is read as an int. A value outside 0 to 65535 is rejected by
                        // InetSocketAddress. That entry is then skipped.
                        int port = entry.optInt("port");
                        try {
                            // getByName also resolves host names. An entry that fails to resolve
                            // is logged and left out, while the other entries still count.
                            addresses.add(new InetSocketAddress(InetAddress.getByName(ip), port));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only a non-empty address list replaces the callback's addresses and ends the
                    // host fallback.
                    if (!addresses.isEmpty()) {
                        owner.context.linkdCallback.setAddresses(addresses);
                        this.pendingHosts.clear();
                    }
                }
                // optInt yields 0 when url_version is absent. The value is cast to short when
                // passed, so 70000 arrives as 4464.
                int urlVersion = json.optInt("url_version");
                jsonList = json.optJSONArray("url_list");
                if (jsonList != null) {
                    ArrayList urls = new ArrayList();
                    for (int i = 0; i < jsonList.length(); i++) {
                        String url = jsonList.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                    // URLs are applied only with 1 to 30 non-empty entries. Blank entries are
                    // filtered first, so 32 entries with 3 blanks still pass at 29.
                    if (!urls.isEmpty() && urls.size() <= 30) {
                        owner.context.linkdCallback.setUrls((short) urlVersion, urls);
                    }
                }
                int proxyVersion = json.optInt("proxy_version");
                jsonList = json.optJSONArray("proxy_list");
                if (jsonList != null) {
                    ArrayList proxies = new ArrayList();
                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject proxyEntry = jsonList.optJSONObject(i);
                        String proxyIp = proxyEntry.optString("ip");
                        int proxyPort = proxyEntry.optInt("port");
                        try {
                            proxies.add(new InetSocketAddress(InetAddress.getByName(proxyIp), proxyPort));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The version is compared after a short cast. 65537 becomes 1 and is accepted,
                    // while 32768 becomes -32768 and is rejected, as is a missing version of 0.
                    if (((short) proxyVersion) > (short) 0 && !proxies.isEmpty()) {
                        owner.context.linkdCallback.updateAddresses((short) proxyVersion, proxies);
                    }
                }
            }
        }
        // Reached on every success path. Pending hosts remain here unless ip_list cleared them.
        if (!this.pendingHosts.isEmpty()) {
            owner.context.blivestatIdProvider.accept(this.pendingHosts);
        }
    }

    @Override
    public final void onFailure(int resultCode, String result, Throwable cause) {
        // Any HTTP failure hands the remaining hosts on unchanged; with none left, nothing more
        // happens.
        if (!this.pendingHosts.isEmpty()) {
            owner.context.blivestatIdProvider.accept(this.pendingHosts);
        }
    }
}
