package sg.bigo.alive.service;

import android.content.Intent;

import sg.bigo.alive.IDaemonService;

/**
 * Binder handed out by DaemonService.onBind. Connected clients use it to push an action.
 */
final class DaemonServiceBinder extends IDaemonService.Stub {
    final DaemonService daemonService;
    DaemonServiceBinder(DaemonService daemonService) {
        this.daemonService = daemonService;
    }

    @Override
    public void sendAction(String action) {
        // The action is wrapped in a bare Intent with no extras. "daemon_init" therefore reads as
        // false, and the info comes from DaemonManager or preferences.
        daemonService.bindAliveService(new Intent(action));
    }
}
