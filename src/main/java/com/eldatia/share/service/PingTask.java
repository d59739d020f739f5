/*
 * Pings the bound YYService client every 15 seconds while its binder stays alive. A null or dead
 * binder, or a failed ping, stops the rescheduling.
 */
package com.eldatia.share.service;

import android.os.RemoteException;
import android.util.Log;

import sg.bigo.common.ThreadUtils;

final class PingTask implements Runnable {
    final FakeDaemonConnection connection;

    PingTask(FakeDaemonConnection fakeDaemonConnection) {
        this.connection = fakeDaemonConnection;
    }

    @Override
    public void run() {
        if (this.connection.holder.service != null && this.connection.holder.service.asBinder().isBinderAlive()) {
            try {
                this.connection.holder.service.ping();
                Log.i("FakeDaemonClient", "ping from fake client");
                // Removing first keeps at most one pending copy of this task before it is posted
                // again.
                ThreadUtils.removeCallbacks(this);
                ThreadUtils.postDelayed(this, 15000);
            } catch (RemoteException e) {
                Log.e("FakeDaemonClient", "fake client ping err!");
                Log.e("FakeDaemonClient", Log.getStackTraceString(e));
            }
        }
    }

}
