package com.eldatia.share.stat.hiido;

import com.yy.hiidostatis.inner.util.TaskExecutor;

/**
 * Hands the monitor task to the Hiido task executor.
 */
final class HiidoInitTask implements Runnable {

    @Override
    public final void run() {
        TaskExecutor.getInstance().execute(new HiidoMonitorTask(this));
    }
}
