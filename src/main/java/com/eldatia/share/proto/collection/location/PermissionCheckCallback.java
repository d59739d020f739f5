/*
 * Receives the Boolean from LocationFetchTask and acts only when no fresh cached location was
 * reported. With permission, it starts the timeout before asking each client, so a client that
 * never answers still ends the update after 10 seconds. Without permission, it only calls the
 * failure debug hook.
 */
package com.eldatia.share.proto.collection.location;

import sg.bigo.common.callback.ValueCallback2;

final class PermissionCheckCallback implements ValueCallback2 {

    final LocationProxy proxy;

    PermissionCheckCallback(LocationProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void accept(Object hasCache) {
        if (!(Boolean) hasCache) {
            if (proxy.hasLocationPermission()) {
                proxy.startTimeoutTask();
                for (LocationClient client : proxy.mClients) {
                    client.requestUpdates(proxy.mUpdateAndReportListener);
                }
            } else {
                // debug 上报位置失败的信息
                LocationProxy.showDebugLocation(false);
            }
        }
    }
}
