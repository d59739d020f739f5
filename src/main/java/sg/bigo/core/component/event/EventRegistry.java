/*
 * Adds or removes a subscriber for the event types it reports.
 */
package sg.bigo.core.component.event;

import android.support.annotation.NonNull;

/**
 * 订阅
 */
public interface EventRegistry {

    void unregister(@NonNull EventSubscriber eventSubscriber);

    void register(@NonNull EventSubscriber eventSubscriber);
}
