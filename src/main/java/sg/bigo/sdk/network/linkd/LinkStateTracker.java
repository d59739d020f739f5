/*
 * Turns raw link signals into state changes for listeners. A signal of 1 moves to state 1 at once,
 * while 0 moves to state 0 only after three 0 signals in a row.
 */
package sg.bigo.sdk.network.linkd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.link.LinkStateListener;

public final class LinkStateTracker implements LinkStateListener {
    private final HashSet<LinkStateListener> listeners = new HashSet<>();
    private AtomicInteger refCount = new AtomicInteger(0);
    private int state = -1;

    @Override
    public final void dispatchState(int state) {
        this.state = state;
        // Copying under the lock and calling listeners outside it lets a listener change the set
        // without a ConcurrentModificationException.
        ArrayList arrayList = new ArrayList();
        synchronized (this.listeners) {
            arrayList.addAll(this.listeners);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((LinkStateListener) it.next()).dispatchState(state);
        }
    }

    public final void onSignal(int signal) {
        if (signal == 0) {
            this.refCount.incrementAndGet();
        } else {
            this.refCount.set(0);
        }
        if (signal == 1 && this.state != 1) {
            dispatchState(1);
        } else if (signal == 0 && this.state != 0 && this.refCount.get() >= 3) {
            dispatchState(0);
            this.refCount.set(0);
        }
    }

    public final int getState() {
        return this.state;
    }
}
