/*
 * Turns the server's host lookup reply into calls on a HostRsp listener. A 200 result yields a map
 * from each host name to its integer list, and any other code goes to onHostCode. A timeout
 * reports code 13. Without a listener, the reply is logged and otherwise ignored.
 */
package com.eldatia.share.proto.setting;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class HostListCallback extends RequestCallback<IHostResponse> {

    final SettingManager manager;
    final HostRsp listener;

    HostListCallback(SettingManager manager, HostRsp listener) {
        this.manager = manager;

        this.listener = listener;
    }

    @Override
    public void onResponse(IHostResponse res) {
        LogDelegate.debug("SettingManager", "handleGetHostRes res:"
                + res.toString());
        if (listener != null) {
            try {
                if (res.resultCode == 200) {
                    Map<String, List<Integer>> hostMaps = new HashMap<String, List<Integer>>();
                    // A 200 result with no hosts is reported as a null map, not an empty one.
                    if (res.hostIps == null || res.hostIps.size() == 0) {
                        LogDelegate.error("SettingManager", "handleGetHostRes hosts is null or size is 0");
                        listener.onHostResult(null);
                        return;
                    }
                    for (String host : res.hostIps.keySet()) {
                        // Hosts whose value is null are left out of the map.
                        if (res.hostIps.get(host) != null) {
                            hostMaps.put(host, res.hostIps.get(host).list);
                        }
                    }
                    listener.onHostResult(hostMaps);
                } else {
                    listener.onHostCode(res.resultCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeout() {
        if (listener != null) {
            try {
                // 13 is the code that this package's setting callbacks report on timeout.
                listener.onHostCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
