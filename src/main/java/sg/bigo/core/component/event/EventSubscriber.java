/*
 * Subscribers name the event types they want and receive matching events.
 */
package sg.bigo.core.component.event;

import android.support.annotation.Nullable;

/** 定义组件总线订阅者 */
public interface EventSubscriber<T extends EventType> {
    @Nullable
    T[] getSubscribedEvents();

    void onEvent(T event);
}
