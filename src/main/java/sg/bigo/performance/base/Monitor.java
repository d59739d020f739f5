/*
 * Base for monitors; install calls isReady on each one and enables only those that answer true.
 */
package sg.bigo.performance.base;

public abstract class Monitor {

    public abstract boolean isReady();
}
