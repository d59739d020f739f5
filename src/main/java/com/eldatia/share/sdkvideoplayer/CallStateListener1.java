/*
 * Records the first line's call state into the shared PhoneStateMonitor and tells every registered
 * listener when the combined state of both lines changes.
 */
package com.eldatia.share.sdkvideoplayer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;

final class CallStateListener1 extends PhoneStateListener {
    final PhoneStateMonitor monitor;

    CallStateListener1(PhoneStateMonitor phoneStateMonitor) {
        this.monitor = phoneStateMonitor;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        LogDelegate.info("YYPhoneStateListener", "call1 state changed state=" + state);
        // The combined state is the larger of the two line states; with idle 0, ringing 1 and
        // off-hook 2, lines at 2 and 1 combine to 2.
        int before = Math.max(monitor.callState1, monitor.callState2);
        this.monitor.callState1 = state;
        int after = Math.max(monitor.callState1, monitor.callState2);
        if (after != before) {
            LogDelegate.info("YYPhoneStateListener", "call state changed state=" + after);
            this.monitor.idle = (after == TelephonyManager.CALL_STATE_IDLE);

            // Listeners are copied under the lock and called outside it, so a callback can
            // register listeners without disturbing this loop.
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
