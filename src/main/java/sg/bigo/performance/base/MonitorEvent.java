package sg.bigo.performance.base;

/**
 * An event a monitor hands to the EventCenter listeners; its title names the kind of event.
 */
public abstract class MonitorEvent {

    protected abstract String getTitle();

    @Override
    public String toString() {
        // Logs and string concatenation show only the title, so getTitle must not return null if
        // that matters.
        return getTitle();
    }
}
