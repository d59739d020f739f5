/*
 * Receives performance monitor events, writes them to the debug log, and sends two kinds of them
 * to the stat API. Each case checks the event's class before casting, so an event whose class does
 * not match its monitor number is ignored, and so is any monitor number not listed.
 */
package com.eldatia.share.application;

import android.util.Log;

import com.eldatia.share.stat.BLiveStatApi;

import sg.bigo.performance.base.MonitorEvent;
import sg.bigo.performance.event.MonitorEventListener;
import sg.bigo.performance.monitor.block.ANRStat;
import sg.bigo.performance.monitor.block.BlockStat;
import sg.bigo.performance.monitor.boot.BootStat;
import sg.bigo.performance.monitor.leak.LeakStat;

final class PerformanceEventListener implements MonitorEventListener {
    @Override
    public final void onEvent(int monitorType, MonitorEvent event) {
        switch (monitorType) {
            // ANR events are reported immediately, while UI block events below use the deferred
            // path.
            case 11:
                if (event instanceof ANRStat) {
                    ANRStat stat = (ANRStat) event;
                    Log.d("MasalaPerform", "ANR " + stat);
                    BLiveStatApi.getInstance();
                    BLiveStatApi.reportGeneralEventImmediately("0501072", stat.toMap());
                }
                break;
            case 3:
                if (event instanceof LeakStat) {
                    // Leak events and the startup events below are only written to the debug log
                    // and are not reported.
                    Log.d("MasalaPerform", "MEMORY_LEAK " + ((LeakStat) event).leakObject);
                }
                break;
            case 4:
                if (event instanceof BlockStat) {
                    BlockStat stat = (BlockStat) event;
                    Log.d("MasalaPerform", "UI_BLOCK " + stat.getStackTrace());
                    BLiveStatApi.getInstance().reportGeneralEventDefer("0501071", stat.toMap());
                }
                break;
            case 5:
                if (event instanceof BootStat) {
                    Log.d("MasalaPerform", "APP_START " + ((BootStat) event).toMap());
                }
                break;
        }
    }
}
