package com.eldatia.share.stat.hiido;

import com.yy.hiidostatis.inner.util.e;

/**
 * Hands the monitor task to the Hiido utility in e.
 */
final class HiidoInitTask implements Runnable {

    @Override
    public final void run() {
        e.z().y(new HiidoMonitorTask(this));
    }
}
