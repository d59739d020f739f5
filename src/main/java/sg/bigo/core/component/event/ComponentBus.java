/*
 * Delivers events synchronously to subscribers grouped by event type, and runs register,
 * unregister and post under one lock. Register and unregister file or remove a subscriber under
 * each type that its getSubscribedEvents returns at the time of the call. That list must therefore
 * be the same at both calls for the subscriber to be fully removed.
 */
package sg.bigo.core.component.event;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import sg.bigo.common.CollectionUtils;

public final class ComponentBus implements EventPoster, EventRegistry {
    private final Object lock = new Object();
    /**
     * Each set is copy-on-write. A subscriber that registers from inside onEvent on the same
     * thread joins the set without disturbing the loop in post, and it is not called for the event
     * being delivered.
     */
    private final ArrayMap<EventType, Set<EventSubscriber>> subscribers = new ArrayMap<>();

    @Override
    public final void register(@NonNull EventSubscriber eventSubscriber) {
        synchronized (lock) {
            EventType[] events = eventSubscriber.getSubscribedEvents();
            if (events == null || events.length == 0) {
                return;
            }
            Log.i("ComponentBus", "register = " + eventSubscriber.toString());
            for (EventType event : events) {
                if (!subscribers.containsKey(event)) {
                    subscribers.put(event, new CopyOnWriteArraySet<>());
                }
                Set<EventSubscriber> eventSubscribers = subscribers.get(event);
                // Because this is a set, registering the same subscriber again has no effect for
                // that type.
                eventSubscribers.add(eventSubscriber);
            }
        }
    }

    @Override
    public final void unregister(@NonNull EventSubscriber eventSubscriber) {
        synchronized (lock) {
            if (!CollectionUtils.isMapEmpty(subscribers)) {
                EventType[] events = eventSubscriber.getSubscribedEvents();
                if (events == null || events.length == 0) {
                    return;
                }
                Log.i("ComponentBus", "unregister = " + eventSubscriber.toString());
                for (EventType event : events) {
                    Set<EventSubscriber> eventSubscribers = subscribers.get(event);
                    if (eventSubscribers != null) {
                        eventSubscribers.remove(eventSubscriber);
                    }
                    // Removes the type once its last subscriber has left.
                    if (CollectionUtils.isCollectionEmpty(eventSubscribers)) {
                        subscribers.remove(event);
                    }
                }
            }
        }
    }

    @Override
    public final void post(EventType event) {
        synchronized (lock) {
            if (CollectionUtils.isMapEmpty(subscribers)) {
                return;
            }

            Set<EventSubscriber> eventSubscribers = subscribers.get(event);
            if (CollectionUtils.isCollectionEmpty(eventSubscribers)) {
                return;
            }

            for (EventSubscriber subscriber : eventSubscribers) {
                Log.i("ComponentBus", "post = ["
                        + subscriber.toString()
                        + "] event=["
                        + event
                        + "] data [ ]");
                // onEvent runs while the lock is held, so a slow subscriber blocks register,
                // unregister and post on other threads until it returns.
                subscriber.onEvent(event);
            }
        }
    }
}
