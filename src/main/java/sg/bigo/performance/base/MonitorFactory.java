/*
 * Creates a monitor for an id; install treats null as unhandled and falls back to the default
 * factory.
 */
package sg.bigo.performance.base;

public interface MonitorFactory {

    Monitor createMonitor(int monitorId);
}
