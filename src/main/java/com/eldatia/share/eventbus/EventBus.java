/*
 * Keeps listeners in a map from event name to a set, guarded by the map's own lock, and runs every
 * delivery on the main thread. register adds to the sets and, the first time a name is seen, hooks
 * a broadcast receiver for it that feeds the same dispatch as post. dispatch copies the set under
 * the lock and then calls each listener outside it, so the set may change while delivery is
 * running.
 */
package com.eldatia.share.eventbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.eventbus.listener.BusEventListener;

import sg.bigo.common.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's event bus: a listener registers for event names and receives each event posted under
 * one of them, on the main thread. Listeners are held until they unregister. Besides the events
 * posted to it, the bus carries the broadcasts of the same names (the package broadcasts that the
 * app's other process sends, and system ones), with the broadcast's extras as the event's data.
 */
public final class EventBus {

    /**
     * Created with the class, so getInstance needs no locking.
     */
    private static final EventBus sInstance = new EventBus();

    private final Map<String, Set<BusEventListener>> mListeners = new HashMap<>();
    /**
     * Bound to the main looper; post uses it for calls made on other threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The event names whose broadcasts the bus already receives. */
    private final Set<String> mBroadcastEvents = new HashSet<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return sInstance;
    }

    /**
     * Registers the listener for each of the given events; registering again for an event it
     * already has does nothing.
     */
    public void register(BusEventListener listener, String... events) {
        // A null listener or array is ignored; empty names inside the array are skipped one by
        // one.
        if (listener == null || events == null) {
            return;
        }
        synchronized (mListeners) {
            for (String event : events) {
                if (TextUtils.isEmpty(event)) {
                    continue;
                }
                Set<BusEventListener> set = mListeners.get(event);
                // A set is created on first use and stays in the map even after it empties, which
                // dispatch treats the same as no set.
                if (set == null) {
                    set = new HashSet<>();
                    mListeners.put(event, set);
                }
                // A HashSet ignores a second add, so registering twice still gives one delivery
                // per event.
                set.add(listener);
                // Runs inside the lock, which therefore also guards mBroadcastEvents.
                receiveBroadcasts(event);
            }
        }
    }

    private void receiveBroadcasts(String event) {
        Context context = AppContextHolder.getContext();
        // add returns false for a name already hooked, so each name gets one receiver; with no app
        // context nothing is recorded, and a later register for the name tries again.
        if (context != null && mBroadcastEvents.add(event)) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A receiver registered without a handler runs on the main thread, so dispatch
                    // is called directly; a null action finds no set and delivers nothing.
                    dispatch(intent.getAction(), intent.getExtras());
                }
            };
            // From TIRAMISU on, the flag form is used, and RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts from this app and the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, new IntentFilter(event), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, new IntentFilter(event));
            }
        }
    }

    /**
     * Removes the listener from every event it was registered for.
     */
    public void unregister(BusEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mListeners) {
            for (Set<BusEventListener> set : mListeners.values()) {
                set.remove(listener);
            }
        }
    }

    /**
     * Delivers the event to the listeners registered for it: at once when called on the main
     * thread, else posted to it.
     */
    public void post(final String event, @Nullable final Bundle data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // On the main thread the event is delivered before post returns; elsewhere it waits in the
        // main queue, and the same Bundle reference is handed on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event, data);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, data);
                }
            });
        }
    }

    private void dispatch(String event, @Nullable Bundle data) {
        List<BusEventListener> targets;
        synchronized (mListeners) {
            Set<BusEventListener> set = mListeners.get(event);
            if (set == null || set.isEmpty()) {
                return;
            }
            // A snapshot, so a listener added during this dispatch first hears the next event.
            targets = new ArrayList<>(set);
        }
        for (BusEventListener listener : targets) {
            // A listener unregistered by an earlier one during this dispatch is skipped.
            synchronized (mListeners) {
                Set<BusEventListener> set = mListeners.get(event);
                // The lock is taken again for each listener to see removals made by earlier
                // listeners in this loop.
                if (set == null || !set.contains(listener)) {
                    continue;
                }
            }
            // Called without the lock; an exception thrown here stops delivery to the rest of the
            // snapshot.
            listener.onBusEvent(event, data);
        }
    }
}
