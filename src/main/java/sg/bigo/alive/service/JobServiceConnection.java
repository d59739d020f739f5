package sg.bigo.alive.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.alive.IDaemonService;
import sg.bigo.log.Logger;

final class JobServiceConnection implements ServiceConnection {

    final AliveJobService jobService;
    JobServiceConnection(AliveJobService jobService) {
        this.jobService = jobService;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // Tells DaemonService the wakeup came from the job. The service rebinds using
            // "action_jobscheduler" as the intent action.
            IDaemonService.Stub.asInterface(service).sendAction("action_jobscheduler");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // This log line runs whether or not the remote call succeeded.
        Logger.info("daemon_alive", "AliveJobService \uff0conServiceConnected  name = " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.info("daemon_alive", "AliveJobService \uff0conServiceDisconnected  name = " + name);
    }
}
