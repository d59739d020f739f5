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

/**
 * Handles the reply from one host. On failure, or when no usable IP comes back, it retries with
 * the remaining hosts.
 */
final class IpListResponseHandler implements sg.bigo.framework.service.http.core.ResponseCallback {
    final IpListFetcher owner;
    final List pendingHosts;

    IpListResponseHandler(IpListFetcher ipListFetcher, List list) {
        owner = ipListFetcher;
        pendingHosts = list;
    }

    @Override
    public final void onSuccess(int resultCode, String result) {
        LogDelegate.debug("YYClient", "mHttpReqHandler onSuccess resultCode: " + resultCode + " result: " + result);
        if (resultCode == 200 && !TextUtils.isEmpty(result)) {
            // The body is trimmed and then decrypted. A null result skips all list updates, but
            // the fallback below still runs.
            JSONObject parseEncryptedJson = DeviceInfoUtils.parseEncryptedJson(result.trim());
            if (parseEncryptedJson != null) {
                JSONArray optJSONArray = parseEncryptedJson.optJSONArray("ip_list");
                if (optJSONArray != null) {
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        String optString = optJSONObject.optString("ip");
                        // The port is read as an int. A value outside 0 to 65535 is rejected by
                        // InetSocketAddress. That entry is then skipped.
                        int optInt = optJSONObject.optInt("port");
                        try {
                            // An unresolvable or invalid address drops only that entry; the rest
                            // of the array is still processed.
                            arrayList.add(new InetSocketAddress(InetAddress.getByName(optString), optInt));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!arrayList.isEmpty()) {
                        owner.context.linkdCallback.setAddresses(arrayList);
                        // Clearing the pending hosts once an IP list is accepted stops the
                        // fallback request at the end.
                        this.pendingHosts.clear();
                    }
                }
                int optInt2 = parseEncryptedJson.optInt("url_version");
                optJSONArray = parseEncryptedJson.optJSONArray("url_list");
                if (optJSONArray != null) {
                    ArrayList arrayList2 = new ArrayList();
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        String optString2 = optJSONArray.optString(i2);
                        if (!TextUtils.isEmpty(optString2)) {
                            arrayList2.add(optString2);
                        }
                    }
                    // The URL list is applied only if it has 1 to 30 non-empty entries. Its
                    // version is truncated to short.
                    if (!arrayList2.isEmpty() && arrayList2.size() <= 30) {
                        owner.context.linkdCallback.setUrls((short) optInt2, arrayList2);
                    }
                }
                int optInt3 = parseEncryptedJson.optInt("proxy_version");
                optJSONArray = parseEncryptedJson.optJSONArray("proxy_list");
                if (optJSONArray != null) {
                    ArrayList arrayList3 = new ArrayList();
                    for (int i3 = 0; i3 < optJSONArray.length(); i3++) {
                        JSONObject optJSONObject2 = optJSONArray.optJSONObject(i3);
                        String optString3 = optJSONObject2.optString("ip");
                        int optInt4 = optJSONObject2.optInt("port");
                        try {
                            arrayList3.add(new InetSocketAddress(InetAddress.getByName(optString3), optInt4));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    // The proxy list is applied only when its version, read as short, is positive.
                    // A missing version reads as 0 and is ignored.
                    if (((short) optInt3) > (short) 0 && !arrayList3.isEmpty()) {
                        owner.context.linkdCallback.updateAddresses((short) optInt3, arrayList3);
                    }
                }
            }
        }
        // Hands the remaining hosts back to the fetcher for the next attempt. After a successful
        // IP update the list is empty, so this is skipped.
        if (!this.pendingHosts.isEmpty()) {
            owner.context.blivestatIdProvider.accept(this.pendingHosts);
        }
    }

    @Override
    public final void onFailure(int resultCode, String result, Throwable cause) {
        if (!this.pendingHosts.isEmpty()) {
            owner.context.blivestatIdProvider.accept(this.pendingHosts);
        }
    }
}
