/*
 * Restarts the keep-alive service whenever a binding made through DaemonManager is lost. The
 * bindings in DaemonManager.bindServices all share one instance of this connection, so every bound
 * service reports to it. A connect callback only logs. A disconnect or a dead binding raises the
 * manager's shared countBindFail and calls startService for DaemonService. Once the counter
 * reaches 5, the next loss resets it to 0 and skips the restart.
 */
package sg.bigo.alive;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import sg.bigo.alive.service.DaemonService;
import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ProcessUtils;
import sg.bigo.log.Logger;
import sg.bigo.log.LogDelegate;

final class DaemonConnection implements ServiceConnection {
    /**
     * Holds the countBindFail field that both loss callbacks read and write, so disconnects and
     * dead bindings add to one total.
     */
    final private DaemonManager manager;

    DaemonConnection(DaemonManager daemonManager) {
        this.manager = daemonManager;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Nothing here resets countBindFail, so a successful reconnect does not clear earlier
        // failures.
        Logger.info("daemon_alive", "onServiceConnected , name = " + componentName.getClassName() + " " + iBinder);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        Logger.info("daemon_alive", "onServiceDisconnected , name = " + componentName.getClassName());
        // Values 0 to 4 allow a restart. For example, the sixth loss in a row finds 5, sets the
        // counter back to 0 and returns, and the loss after that restarts the service again.
        if (this.manager.countBindFail >= 5) {
            this.manager.countBindFail = 0;
            LogDelegate.error("daemon_alive", "startDaemonService1 bind fail");
            return;
        }
        this.manager.countBindFail++;
        Intent intent = new Intent(AppContextHolder.getContext(), DaemonService.class);
        // The extra carries the name of the process that is running this callback.
        intent.putExtra("process_source", ProcessUtils.getProcessName());
        try {
            // From Android O on, startService from the background can throw IllegalStateException.
            // Catching it here keeps the callback from throwing and logs the SDK level with the
            // error.
            AppContextHolder.getContext().startService(intent);
        } catch (Exception e) {
            Logger.error("daemon_alive", "startDaemonService1 VERSION=" + Build.VERSION.SDK_INT + " e = " + e);
        }
        LogDelegate.debug("daemon_alive", "startDaemonService1 mCountBindFail =" + this.manager.countBindFail);
    }

    @Override // android.content.ServiceConnection
    public final void  onBindingDied(ComponentName componentName) {
        Logger.info("daemon_alive", "onBindingDied , name = " + componentName.getClassName());
        // Same cap as onServiceDisconnected, applied to the same counter, so mixed disconnects and
        // dead bindings count toward one limit.
        if (this.manager.countBindFail >= 5) {
            this.manager.countBindFail = 0;
            LogDelegate.error("daemon_alive", "startDaemonService1 bind fail");
            return;
        }
        this.manager.countBindFail++;
        Intent intent = new Intent(AppContextHolder.getContext(), DaemonService.class);
        intent.putExtra("process_source", ProcessUtils.getProcessName());
        try {
            AppContextHolder.getContext().startService(intent);
        } catch (Exception e) {
            Logger.error("daemon_alive", "startDaemonService1 VERSION=" + Build.VERSION.SDK_INT + " e = " + e);
        }
        LogDelegate.debug("daemon_alive", "startDaemonService1 mCountBindFail =" + this.manager.countBindFail);

    }
}
