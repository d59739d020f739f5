/*
 * Installs the thread monitor's uncaught-exception handler when HiidoInitTask runs it on the Hiido
 * executor.
 */
package com.eldatia.share.stat.hiido;

import com.eldatia.share.monitor.ThreadMonitorInstaller;

final class HiidoMonitorTask implements Runnable {
    final HiidoInitTask owner;

    HiidoMonitorTask(HiidoInitTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ThreadMonitorInstaller.installUncaughtHandler();
    }
}
