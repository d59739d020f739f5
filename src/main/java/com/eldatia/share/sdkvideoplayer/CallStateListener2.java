/*
 * Mirrors the first-line listener for the second line, writing callState2 and notifying listeners
 * only when the higher of the two line states changes.
 */
package com.eldatia.share.sdkvideoplayer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;

final class CallStateListener2 extends PhoneStateListener {
    final PhoneStateMonitor monitor;

    CallStateListener2(PhoneStateMonitor phoneStateMonitor) {
        this.monitor = phoneStateMonitor;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        LogDelegate.info("YYPhoneStateListener", "call2 state changed state=" + state);
        int before = Math.max(monitor.callState1, monitor.callState2);
        this.monitor.callState2 = state;
        int after = Math.max(monitor.callState1, monitor.callState2);
        if (after != before) {
            LogDelegate.info("YYPhoneStateListener", "call state changed state=" + after);
            // idle is recomputed from the combined value, so it stays false while either line is
            // not idle.
            this.monitor.idle = (after == TelephonyManager.CALL_STATE_IDLE);
            List<PhoneStateMonitor.StateListener> list = new ArrayList<PhoneStateMonitor.StateListener>();
            synchronized (this.monitor.listeners) {
                list.addAll(this.monitor.listeners);
            }

            for (PhoneStateMonitor.StateListener l : list) {
                l.onStateChanged(after);
            }
        }

    }
}
