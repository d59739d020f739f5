/*
 * Singleton holding the call state of two lines and a listener list; the two PhoneStateListener
 * objects it creates write the per-line states, update idle and notify the listeners.
 */
package com.eldatia.share.sdkvideoplayer;

import android.telephony.PhoneStateListener;

import java.util.ArrayList;
import java.util.List;

public final class PhoneStateMonitor {
    private static PhoneStateMonitor instance = new PhoneStateMonitor();

    public static PhoneStateMonitor getInstance() {
        return instance;
    }

    /**
     * True while the combined state of both lines is idle; written by the call-state listeners.
     */
    boolean idle = true;

    /**
     * Also used as the lock for every read and write of the list.
     */
    final List<PhoneStateMonitor.StateListener> listeners = new ArrayList<PhoneStateMonitor.StateListener>();

    int callState1 = 0;
    private PhoneStateListener listener1 = new CallStateListener1(this);

    int callState2 = 0;
    private PhoneStateListener listener2 = new CallStateListener2(this);

    private static volatile  boolean started = false;

    private PhoneStateMonitor() {
    }


    public final void addListener(PhoneStateMonitor.StateListener listener) {
        synchronized (this.listeners) {
            // Duplicate registrations are ignored, so each listener receives one callback per
            // change.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }



    public interface StateListener {
        void onStateChanged(int state);
    }
}
