package sg.bigo.alive.receiver;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.alive.IDaemonService;
import sg.bigo.log.Logger;

final class KeepAliveConnection implements ServiceConnection {
    final KeepAliveReceiver receiver;
    KeepAliveConnection(KeepAliveReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // DaemonService rebuilds its bindings with "action_broadcast" as the intent action.
            // That intent carries no "daemon_init" extra, so the stored info is used.
            IDaemonService.Stub.asInterface(service).sendAction("action_broadcast");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // This log line runs whether or not the remote call succeeded.
        Logger.info("daemon_alive", "KeepAliveReceiver \uff0conServiceConnected  name = " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.info("daemon_alive", "KeepAliveReceiver \uff0conServiceDisconnected  name = " + name);
    }
}
