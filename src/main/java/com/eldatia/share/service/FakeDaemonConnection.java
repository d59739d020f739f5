/*
 * Receives the YYService binder for FakeDaemonHolder, stores its client proxy in the holder and
 * starts the 15-second PingTask loop.
 */
package com.eldatia.share.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.eldatia.share.proto.YYClientAidl;

import sg.bigo.common.ThreadUtils;

final class FakeDaemonConnection implements ServiceConnection {
    final FakeDaemonHolder holder;

    FakeDaemonConnection(FakeDaemonHolder daemonHolder) {
        this.holder = daemonHolder;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        Log.i("FakeDaemonClient", "connected");
        this.holder.service = YYClientAidl.YYClientStub.asInterface(binder);
        // The first ping runs after 15 s; PingTask re-posts itself from then on while the binder
        // stays alive.
        ThreadUtils.postDelayed(new PingTask(this), 15000);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The old proxy stays in holder.service; PingTask's isBinderAlive check is what ends the
        // ping loop.
        Log.e("FakeDaemonClient", "fake client disconnected!");
    }

}
