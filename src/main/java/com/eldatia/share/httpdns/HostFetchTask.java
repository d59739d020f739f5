/*
 * Asks the setting service for fresh addresses of every host name held in the HTTP DNS cache
 * preferences. The answer goes to a HostsCallback, which refreshes the HTTP client's DNS cache. An
 * empty cache sends no request.
 */
package com.eldatia.share.httpdns;

import android.os.RemoteException;

import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.callback.SettingCallbackWrapper;
import com.eldatia.share.proto.setting.ISettingManager;

import java.util.Set;

import sg.bigo.framework.service.http.dns.HttpDnsCacheUtils;
import sg.bigo.log.LogDelegate;

final class HostFetchTask implements Runnable {

    HostFetchTask() {
    }

    @Override
    public final void run() {
        Set hostNames = HttpDnsCacheUtils.getAllHostNames(HttpDnsCacheUtils.getPrefs());
        if (hostNames.size() > 0) {
            String[] hostArray = (String[]) hostNames.toArray(new String[hostNames.size()]);
            LogDelegate.debug("HttpDns", "fetch hosts:" + hostNames.toString());
            try {
                HostsCallback callback = new HostsCallback(this);
                ISettingManager settingManager = YYGlobals.getSettingManager();
                // A null manager is logged and the task ends without a request.
                if (settingManager == null) {
                    LogDelegate.error("SettingLet", "sendGetHostRequest manager is null.");
                    return;
                }
                try {
                    settingManager.requestHostInfo(hostArray, new SettingCallbackWrapper(callback));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
