/*
 * Binds the app context to YYService through the holder's connection, so FakeDaemonConnection
 * receives the binder.
 */
package com.eldatia.share.service;

import android.content.Intent;

import sg.bigo.common.AppContextHolder;

final class BindServiceTask implements Runnable {
    final FakeDaemonHolder holder;

    BindServiceTask(FakeDaemonHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
        AppContextHolder.getContext().bindService(new Intent(AppContextHolder.getContext(), YYService.class), this.holder.connection, 1);
    }

}
