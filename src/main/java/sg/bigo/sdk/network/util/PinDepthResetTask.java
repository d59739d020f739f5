/*
 * Runnable that DepthReporter posts with a delay to clear its pin-code depth counts.
 */
package sg.bigo.sdk.network.util;

class PinDepthResetTask implements Runnable {
    final DepthReporter owner;

    PinDepthResetTask(DepthReporter depthReporter) {
        super();
        this.owner = depthReporter;
    }

    @Override
    public void run() {
        this.owner.pinDepths = null;
    }
}
