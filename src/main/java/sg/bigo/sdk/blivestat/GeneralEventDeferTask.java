/*
 * Queued job that adds one general event, with its tag and parameter map, to the SDK's event queue
 * with the defer flag set to true; it does nothing while the queue is null.
 */
package sg.bigo.sdk.blivestat;

import java.util.Map;

final class GeneralEventDeferTask implements Runnable {
    final StatisSdk sdk;

    final String tag;

    final Map params;

    GeneralEventDeferTask(StatisSdk sdk, String tag, Map values) {
        this.sdk = sdk;
        this.tag = tag;
        this.params = values;
    }

    @Override
    public final void run() {
        if (this.sdk.statsQueue != null) {
            this.sdk.statsQueue.addEvent(this.tag, this.params, true);
        }
    }
}
