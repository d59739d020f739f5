/*
 * Handles PortMapResponse pushes for ForegroundLinkd, which registers it in its constructor. Each
 * push is logged, may clear the manager's ready flag, and always cancels its pending task.
 */
package sg.bigo.sdk.network.linkd.impl;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.login.PortMapResponse;
import sg.bigo.svcapi.PushCallback;

final class PingPushListener extends PushCallback<PortMapResponse> {
    private static final String TAG = "lorlator-net-linkd";

    final ForegroundLinkd foregroundLinkd;

    PingPushListener(ForegroundLinkd foregroundLinkd) {
        this.foregroundLinkd = foregroundLinkd;
    }

    @Override
    public void onPush(PortMapResponse res) {
        LogDelegate.info(TAG, "recv push res:" + res.portMap);
        // ready is cleared only while logged in over a connection. cancelPendingTask runs either
        // way.
        if (foregroundLinkd.ready.get() && foregroundLinkd.isValid()) {
            foregroundLinkd.ready.set(false);
        }
        foregroundLinkd.cancelPendingTask();
    }
}
