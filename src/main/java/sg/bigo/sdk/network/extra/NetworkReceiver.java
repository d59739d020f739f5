/*
 * Tracks device connectivity from CONNECTIVITY_CHANGE broadcasts and tells registered
 * NetworkStateListener objects when the connected flag or the network type changes. register
 * stores the context, seeds the last-known state and registers for broadcasts. onReceive compares
 * each broadcast with that state and, on a change, calls notifyListeners. While a new connection
 * is not yet stable, it defers the call 500 ms through NetworkChangeTask. Listeners are held
 * weakly in a list guarded by its own lock, and every callback is posted to the main looper inside
 * a NetworkStateNotifier.
 */
package sg.bigo.sdk.network.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.NetworkListenerRegistry;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.util.SystemPropUtil;

public class NetworkReceiver extends BroadcastReceiver implements NetworkListenerRegistry {
    private static NetworkReceiver instance = null;
    /**
     * Last-known connectivity; it is package-visible so NetworkChangeTask reads the value current
     * when it runs.
     */
    boolean connected;
    private Context context;
    /**
     * A single shared instance, so removeCallbacks can cancel a pending deferred check.
     */
    private final Runnable delayedCheck = new NetworkChangeTask(this);
    private final Handler handler;
    /**
     * Weak references let listeners be collected without unregistering; cleared entries are
     * dropped in notifyListeners.
     */
    private final List<WeakReference<NetworkStateListener>> listeners = new ArrayList();
    private int networkType;

    private NetworkReceiver() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static NetworkReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to connected, and stays connected if reading the intent or querying the system
        // throws.
        boolean hasConnectivity = true;
        try {
            // When the extra is present it answers directly; otherwise the current state is
            // queried.
            if (intent.hasExtra("noConnectivity")) {
                hasConnectivity = !intent.getBooleanExtra("noConnectivity", false);
            } else {
                hasConnectivity = SystemPropUtil.isNetworkConnected(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int networkType = SystemPropUtil.getNetworkType(this.context);
        // Only a change in either value acts; a repeat broadcast with the same state notifies
        // nobody.
        if (this.connected != hasConnectivity || this.networkType != networkType) {
            this.connected = hasConnectivity;
            this.networkType = networkType;
            LogDelegate.debug("NetworkReceiver", "network change, has connectivity ->" + hasConnectivity);
            // Cancels any deferred check from an earlier change, so a stale one cannot fire after
            // this newer state.
            this.handler.removeCallbacks(this.delayedCheck);
            if (hasConnectivity) {
                // A new but unstable connection is reported after 500 ms; by then a later
                // broadcast may have changed connected or cancelled the check.
                if (!SystemPropUtil.isNetworkStable(this.context)) {
                    LogDelegate.debug("NetworkReceiver", "network is not stabled yet");
                    this.handler.postDelayed(this.delayedCheck, 500);
                    return;
                }
                notifyListeners(this.connected);
                return;
            }
            // Loss of connectivity is reported at once, without the stability wait.
            notifyListeners(this.connected);
        }
    }

    /**
     * Stores the context before registering, so onReceive has it for its lookups; the seeded
     * values make the first broadcast notify only on a real change.
     */
    public final void register(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this, intentFilter);
        this.connected = SystemPropUtil.isNetworkConnected(this.context);
        this.networkType = SystemPropUtil.getNetworkType(this.context);
    }

    @Override
    public final void addNetworkListener(NetworkStateListener networkStateListener) {
        if (networkStateListener != null) {
            synchronized (this.listeners) {
                // Duplicates by equals are ignored, so each listener is called once per change.
                for (WeakReference weakReference : this.listeners) {
                    if (networkStateListener.equals(weakReference.get())) {
                        return;
                    }
                }
                this.listeners.add(new WeakReference(networkStateListener));
            }
        }
    }

    /**
     * Removes only the first match; addNetworkListener keeps matches unique.
     */
    public final void removeListener(NetworkStateListener networkStateListener) {
        if (networkStateListener != null) {
            synchronized (this.listeners) {
                Iterator<WeakReference<NetworkStateListener>> it = this.listeners.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    WeakReference next = it.next();
                    if (networkStateListener.equals(next.get())) {
                        next.clear();
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    void notifyListeners(boolean connected) {
        synchronized (this.listeners) {
            Iterator<WeakReference<NetworkStateListener>> it = this.listeners.iterator();
            while (it.hasNext()) {
                NetworkStateListener listener = it.next().get();
                if (listener != null) {
                    // Posting runs each callback on the main thread after the lock is released, in
                    // its own runnable, so one listener's exception cannot stop the others.
                    this.handler.post(new NetworkStateNotifier(this, listener, connected));
                } else {
                    it.remove();
                }
            }
        }
    }
}
