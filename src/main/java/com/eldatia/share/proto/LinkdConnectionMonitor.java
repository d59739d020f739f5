/*
 * Relays connection-change broadcasts to ConnStatListener objects. register subscribes the
 * receiver to the LINKD_CONN_CHANGE action, and each broadcast makes dispatchConnStat read the
 * state from LinkdManager and pass it to every listener registered at that moment.
 */
package com.eldatia.share.proto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashSet;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.svcapi.link.ConnStatListener;

public final class LinkdConnectionMonitor {

    private Context context;
    private BroadcastReceiver receiver = new LinkdConnReceiver(this);
    /**
     * Because this is a set, adding the same listener twice keeps one entry, and notification
     * order is unspecified. It is guarded by its own monitor.
     */
    private final HashSet<ConnStatListener> listeners = new HashSet<>();

    public final void register(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eldatia.share.action.LINKD_CONN_CHANGE");
        try {
            BroadcastUtils.registerReceiverOnce(receiver, filter);
        } catch (Exception e) {
            // do nothing
        }
    }

    public final void unregister() {
        try {
            // Only register sets context, so calling unregister first throws on a null context,
            // and the catch swallows that exception.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            // do nothing
        }
    }

    public final void addConnStatListener(ConnStatListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeConnStatListener(ConnStatListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    final void dispatchConnStat() {
        int connstat = LinkdManager.getConnState();
        ArrayList<ConnStatListener> list;
        synchronized (listeners) {
            if (listeners.isEmpty()) {
                return;
            }
            // Listeners are copied under the lock and called outside it. A callback can therefore
            // add or remove listeners without a ConcurrentModificationException.
            list = new ArrayList<>(listeners);
        }

        for (ConnStatListener listener : list) {
            listener.onLinkdConnStat(connstat);
        }
    }
}
