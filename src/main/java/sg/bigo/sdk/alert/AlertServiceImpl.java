/*
 * Implements ReportObserver by routing each callback to one of two helpers. Reports and enable
 * toggles go to AlertEventManager for HTTP upload. Resets go to AlertEventQueue, which drops its
 * pending events. Instances come only from create, because the constructor is private.
 */
package sg.bigo.sdk.alert;

import android.content.Context;

import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

public final class AlertServiceImpl implements ReportObserver {
    private AlertEventManager manager;
    private AlertEventQueue queue;

    public static ReportObserver create(Context context, ServiceConfig serviceConfig, ProtocolManager protocolManager, int serviceImplVersion) {
        return new AlertServiceImpl(context, serviceConfig, protocolManager, serviceImplVersion);
    }

    private AlertServiceImpl(Context context, ServiceConfig serviceConfig, ProtocolManager protocolManager, int serviceImplVersion) {
        this.queue = new AlertEventQueue(protocolManager, serviceConfig);
        this.manager = new AlertEventManager(context, serviceConfig, serviceImplVersion);
    }

    @Override
    public final void onReport(NetEventLog netEventLog) {
        this.manager.report(netEventLog);
    }

    @Override
    public final void onReset() {
        this.queue.clearEvents();
    }

    @Override
    public final void onToggle(boolean isEnabled) {
        // Toggling affects only the HTTP path; the queue keeps its pending events.
        this.manager.setEnabled(isEnabled);
    }
}
