/*
 * Returned for unknown ids; it is never ready, so install logs setup failed.
 */
package sg.bigo.performance;

import sg.bigo.performance.base.Monitor;

final class NoopMonitor extends Monitor {

    @Override
    public final boolean isReady() {
        return false;
    }
}
