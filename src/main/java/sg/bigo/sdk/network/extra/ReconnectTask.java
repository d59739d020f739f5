/*
 * Runnable that ReconnectScheduler posts for the short-delay path. It starts the configured
 * reconnect service with RECONNECT_ACTION through the scheduler's context, and does nothing when
 * no service class is set.
 */
package sg.bigo.sdk.network.extra;

import android.content.Intent;

import sg.bigo.svcapi.util.SystemPropUtil;

final class ReconnectTask implements Runnable {
    final ReconnectScheduler scheduler;

    ReconnectTask(ReconnectScheduler reconnectScheduler) {
        this.scheduler = reconnectScheduler;
    }

    @Override
    public final void run() {
        Class serviceComponent = NetworkExtras.getServiceComponent();
        if (serviceComponent != null) {
            Intent intent = new Intent(this.scheduler.context, serviceComponent);
            intent.setAction(NetworkExtras.RECONNECT_ACTION);
            SystemPropUtil.startService(this.scheduler.context, intent);
        }
    }
}
