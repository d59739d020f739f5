/*
 * Process-wide entry point for deciding which protocol URIs are sent over HTTP. It creates an
 * HttpUriSwitch, registers it for network-state changes, and passes lookups and updates through to
 * it. When debug notifications are on, it also logs each new list.
 */
package com.eldatia.share.proto.networkclient.http;

import com.eldatia.share.utils.DebugNotificationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.extra.NetworkReceiver;

public class LikeHttpManager {
    /**
     * Declared volatile so that double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile LikeHttpManager sInstance;
    private PendingRequests pendingRequests;
    private HttpUriSwitch uriSwitch;

    private static final class PendingRequests {
        private AtomicInteger counter;
        private List<Object> items;

        private PendingRequests() {
            this.items = new ArrayList();
            this.counter = new AtomicInteger();
        }
    }

    public static LikeHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (LikeHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new LikeHttpManager();
                }
            }
        }
        return sInstance;
    }

    private LikeHttpManager() {
        this.pendingRequests = new PendingRequests();
        this.uriSwitch = new HttpUriSwitch();
        // Registered only in the private constructor, so the singleton registers its switch once.
        NetworkReceiver.getInstance().addNetworkListener(this.uriSwitch);
    }

    public final boolean isEnabledUri(int uri) {
        return this.uriSwitch.isUriEnabled(uri);
    }

    public final void setEnabledUris(List<Integer> uris) {
        if (DebugNotificationHelper.debugEnabled) {
            StringBuffer sb = new StringBuffer();
            // Precondition: uris must not be null while debug logging is on, because this loop
            // reads it directly. For example, [1, 2] is logged as "1|2|".
            for (Integer uri : uris) {
                sb.append(uri);
                sb.append("|");
            }
            LogDelegate.info("LikeHttpRequest", "enable uris=" + sb.toString());
        }
        this.uriSwitch.saveEnabledUris(uris);
    }
}
