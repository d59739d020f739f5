package sg.bigo.core.component.event;

/**
 * Marker of the values posted on a ComponentBus (usually the constants of an enum).
 */
public interface EventType {
}
