/*
 * Lets a component broadcast an event to whatever subscribers exist.
 */
package sg.bigo.core.component.event;

/** Event bus */
public interface EventPoster {
    void post(EventType event);
}
