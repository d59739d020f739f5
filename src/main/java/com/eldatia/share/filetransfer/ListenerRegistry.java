/*
 * Keeps a lazily created list of listeners, a last task id that starts at -1, and a value read
 * from ConfigServiceProxy at construction.
 */
package com.eldatia.share.filetransfer;

import com.eldatia.share.proto.config.ConfigServiceProxy;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    private List<Listener> listeners;
    private long lastTaskId = -1;
    private int retryLimit;

    public ListenerRegistry() {
        this.retryLimit = ConfigServiceProxy.getClientIp();
    }

    /**
     * The list is created on the first add, and duplicates are kept.
     */
    public final void addListener(Listener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(listener);
    }

    interface Listener {
    }
}
