package sg.bigo.alive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import sg.bigo.alive.service.DaemonService;
import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ProcessUtils;
import sg.bigo.log.LogDelegate;

/**
 * 收到广播后拉起DaemonService
 */
public class KeepAliveReceiver extends BroadcastReceiver {


    private ServiceConnection connection = new KeepAliveConnection(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        LogDelegate.debug("daemon_alive", "YYReceiver:" + action);

        // Passes the broadcast's action on unchanged. The current process name goes along as
        // "process_source", which DaemonService logs.
        final Intent daemonIntent = new Intent(context, DaemonService.class);
        daemonIntent.putExtra("process_source", ProcessUtils.getProcessName());
        daemonIntent.setAction(action);

        // From Android O the service is bound rather than started. BIND_WAIVE_PRIORITY stops the
        // binding from raising DaemonService's importance. On connect, "action_broadcast" is sent
        // over the binder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppContextHolder.getContext().bindService(daemonIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
        } else {
            AppContextHolder.getContext().startService(daemonIntent);
        }

    }

}
